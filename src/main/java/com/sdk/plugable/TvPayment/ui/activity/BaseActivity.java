/*
 * Base screen for the payment plugin's activities: after the plugin base class's onCreate runs, it
 * forces landscape, so every subclass that calls super.onCreate stays in landscape.
 */
package com.sdk.plugable.TvPayment.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.elrotec.framework.foundation.BasePluginActivity;

public class BaseActivity extends BasePluginActivity {
    
    public static final String FROM = "extra.from";
    protected int mOrientation = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不支持横竖屏切换
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
