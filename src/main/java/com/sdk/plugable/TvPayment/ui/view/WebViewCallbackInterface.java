/*
 * Methods page script can call once an implementation is added to a WebView, since
 * @JavascriptInterface exposes them on API 17 and later.
 */
package com.sdk.plugable.TvPayment.ui.view;

import android.webkit.JavascriptInterface;

public interface WebViewCallbackInterface {
    public static final String PAY_COMPLETE = "1";
    public static final String PAY_UNCOMPLETE = "0";
    @JavascriptInterface
    void closePayView(String flag);
    @JavascriptInterface
    void notifyPayResult(int resultCode, String resultPayInfo, String resultSign, String resultSignType,
            String token, String tokenExpiredTime);
}
