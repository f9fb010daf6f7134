package com.sdk.plugable.TvPayment.server.listener;

/**
 * 此interface类是用在查询支付结果时的回调接口，执行onResult函数
 */
public interface OnQueryPayListener {
    /**
     * 通过此方法获取查询支付结果
     * 
     * @param code    交易码
     * @param message 交易描述码
     * @param data    保留
     */
    void onResult(String code, String message, String data);
}
