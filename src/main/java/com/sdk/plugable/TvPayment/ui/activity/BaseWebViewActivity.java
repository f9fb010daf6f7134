package com.sdk.plugable.TvPayment.ui.activity;

import com.sdk.plugable.TvPayment.ui.view.FastWebView;

/**
 * Base of the screens that show a page in a FastWebView.
 */
public abstract class BaseWebViewActivity extends BaseActivity {

    public abstract FastWebView getFastWebView();
}
