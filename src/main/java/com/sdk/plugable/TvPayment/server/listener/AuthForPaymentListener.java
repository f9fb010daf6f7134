package com.sdk.plugable.TvPayment.server.listener;

/**
 * 此interface类是用在OAUTH鉴权回调结果时的接口，执行onResult函数
 */
public interface AuthForPaymentListener {
    /**
     * @param code    结果代码
     * @param message 错误信息
     * @param data    保留
     */
    void onResult(String code, String message, String data);
}
