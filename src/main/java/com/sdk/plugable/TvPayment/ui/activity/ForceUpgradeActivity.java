/*
 * Shows a mandatory upgrade prompt as a full landscape screen and reports the user's choice. A
 * caller registers a ForceUpgradeCallback through the static setter before the prompt is used,
 * because the cancel paths read that static field at the moment of the click or key press.
 * onCreate sets the layout, then initView looks up the views and fills their texts from resources,
 * then initListener wires the buttons. That order matters because the listeners attach to the
 * views initView resolves.
 */
package com.sdk.plugable.TvPayment.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.digital.tv.R;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.sdk.plugable.TvPayment.impl.callback.ForceUpgradeCallback;

/**
 * Blocking upgrade prompt. Cancel and back report onCancel and close the screen; restart asks the
 * platform service to restart the app.
 */
public class ForceUpgradeActivity extends BaseActivity{
    private static String TAG = "ForceUpgradeActivity";

    /**
     * Static, so every launch of this screen shares it, and it stays set until replaced; while it
     * is null, cancel closes the screen without any report.
     */
    private static ForceUpgradeCallback upgradeCallback;
    
    private Button cancelBtn,restartBtn;
    
    private TextView title,content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "ForceUpgradeActivity onCreate.");
        setContentView(R.layout.activity_forced_upgrade_land);
        initView();
        initListener();
    }

    private void initView() {
        cancelBtn = findViewById(R.id.cancel_btn);
        restartBtn = findViewById(R.id.restart_btn);
        title = findViewById(R.id.upgrade_title);
        content = findViewById(R.id.upgrade_content);
        title.setText(getResources().getText(R.string.mdtry_updt_dlg_tit));
        content.setText(getResources().getText(R.string.mdtry_updt_dlg_ctt));
        restartBtn.setText(getResources().getText(R.string.mdtry_updt_dlg_rstrt_btn_txt));
        cancelBtn.setText( getResources().getText(R.string.mdtry_updt_dlg_ccl_btn_txt));
    }
    
    private void initListener(){
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "cancel");
                cancelCallback();
                finish();
                
            }
        });
        restartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "restart");
                // This branch neither notifies the callback nor calls finish.
                AbilityServiceFactory.getInstance().getPlatformService().restartApp(getApplicationContext());
                
            }
        });
    }
    
    private void cancelCallback(){
        if(upgradeCallback != null){
            upgradeCallback.onCancel();
            }
    }
    
    public static void setForceUpgradeCallback(ForceUpgradeCallback callback) {
        upgradeCallback = callback;
    }
    
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
    
    /**
     * Only the first BACK press-down is consumed and returns true; repeats from a held key and any
     * other key code return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
     int action = event.getAction();
       boolean result = false;
       switch (keyCode) {
       case KeyEvent.KEYCODE_BACK:
             if (action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    result = true;
                    cancelCallback();
                    finish();
             }
             break;
       }
       return result;
 }

    /**
     * Overridden to log; the cancel button and the back key both reach this after the callback has
     * run.
     */
    @Override
    public void finish() {
        Logger.i(TAG, "ForceUpgradeActivity finish");
        super.finish();
    }
}
