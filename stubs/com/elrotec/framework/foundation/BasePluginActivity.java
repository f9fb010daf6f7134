package com.elrotec.framework.foundation;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the plug-in framework's activity base (host program, not served by a registry).
 */
public class BasePluginActivity extends Activity {

    /** The extras of the intent that started this activity. */
    public Bundle getExtras() {
        return getIntent() == null ? null : getIntent().getExtras();
    }
}
