package com.sdk.plugable.TvPayment.server.listener;

/**
 * 此interface类是用在支付时回调结果时的接口，执行onResult函数
 */
public interface OnPayListener {
    /**
     * 支付结果回调接口
     * 
     * @param code    交易码
     * @param message 交易描述码
     * @param data    保留
     */
    void onResult(String code, String message, String data);
}
