package com.elrotec.plugable.api;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the plug-in framework's platform service (host program, not served by a registry):
 * the context the plug-in works in, and an app restart.
 */
public class PlatformService {
    private volatile Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Starts the app's launcher activity again in a fresh task; nothing when it has none. */
    public void restartApp(Context ctx) {
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ctx.startActivity(launch);
        }
    }
}
