package com.elrotec.framework.foundation;

import android.app.Service;

/**
 * Stand-in for the plug-in framework's service base (host program, not served by a registry).
 */
public abstract class BasePluginService extends Service {
}
