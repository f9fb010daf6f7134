/*
 * Callback interface; its single method delivers the result as three strings: a status code, a
 * message and data.
 */
package com.sdk.plugable.TvPayment.server.listener;

/**
 * 初始化及SS升级结果回调
 */
public interface OnInitListener {
    public void onResult(String statusCode, String msg, String data);
}
