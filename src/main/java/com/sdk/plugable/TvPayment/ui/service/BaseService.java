/*
 * Base plugin service whose onBind returns null, so no client can bind to subclasses; they can
 * only be started.
 */
package com.sdk.plugable.TvPayment.ui.service;

import android.content.Intent;
import android.os.IBinder;

import com.elrotec.framework.foundation.BasePluginService;

public class BaseService extends BasePluginService {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
