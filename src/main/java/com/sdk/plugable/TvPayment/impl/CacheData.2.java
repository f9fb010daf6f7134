package com.sdk.plugable.TvPayment.impl;

import com.elrotec.plugable.api.standard.ISafeLogger;

/**
 * Process-wide state read by DataHandler. Set the safe logger before any DataHandler method that
 * logs through getSafeLogger.
 */
public class CacheData {
    //是否显示支付成功页面;
    private static int showPaySuccess = 0;
    //安全字符输出接口
    private static ISafeLogger safeLogger = null;

    public static int getShowPaySuccess() {
        return showPaySuccess;
    }

    public static void setShowPaySuccess(int showPaySuccess) {
        CacheData.showPaySuccess = showPaySuccess;
    }
    public static ISafeLogger getSafeLogger() {
        return safeLogger;
    }

    public static void setSafeLogger(ISafeLogger safeLogger) {
        CacheData.safeLogger = safeLogger;
    }
}
