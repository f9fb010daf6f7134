package com.sdk.plugable.TvPayment.ui.activity;

/**
 * Base of the screens that show a page in a FastWebView.
 */
public abstract class BaseWebViewActivity extends BaseActivity {

    public abstract com.sdk.plugable.TvPayment.ui.view.FastWebView getFastWebView();
}
