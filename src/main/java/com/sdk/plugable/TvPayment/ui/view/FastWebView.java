package com.sdk.plugable.TvPayment.ui.view;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView that the payment page and the preload service build by hand.
 */
public class FastWebView extends WebView {

    public FastWebView(Context context) {
        super(context);
    }
}
