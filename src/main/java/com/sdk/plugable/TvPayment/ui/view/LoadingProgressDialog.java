/*
 * A ProgressDialog that shows a caller-supplied view as its content, with the constructor flag
 * deciding whether the user can cancel it.
 */
package com.sdk.plugable.TvPayment.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class  LoadingProgressDialog extends ProgressDialog {
    private View mLayout;
    private boolean isCanBack = false;

    public LoadingProgressDialog(Context context, boolean is_can_back, View v, int theme) {
        super(context, theme);
        mLayout = v;
        isCanBack = is_can_back;
    }



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set after super.onCreate, replacing the dialog's default progress
        // layout with mLayout.
        this.setContentView(mLayout);
        setCancelable(isCanBack);
    }
}
