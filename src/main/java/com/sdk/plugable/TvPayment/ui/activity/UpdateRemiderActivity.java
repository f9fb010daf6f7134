/*
 * Shows an optional update reminder with a do-not-remind checkbox and reports the outcome to a
 * statically registered UpdateRemiderCallback. The cancel button reports onCancel only when the
 * checkbox is ticked, while the back key reports it regardless of the checkbox. The confirm button
 * reports onDownload. Every button or back-key path closes the screen with finish, and with no
 * callback registered the screen just closes.
 */
package com.sdk.plugable.TvPayment.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.digital.tv.R;
import com.elrotec.framework.plugable.Logger;
import com.sdk.plugable.TvPayment.impl.callback.UpdateRemiderCallback;

public class UpdateRemiderActivity extends BaseActivity{
    
    private static final String TAG = "UpdateRemiderActivity";
    
    /**
     * Shared by every instance and set through setRemiderCallback; while it is null, cancel and
     * confirm only close the screen.
     */
    private static UpdateRemiderCallback callback=null;
    
    private CheckBox noRemiderCkb;
    
    private TextView title,content,noRemiderTxt;
    
    private Button cancelBtn,confirmBtn;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "UpdateRemiderActivity onCreate.");
        setContentView(R.layout.activity_remider_upgrade_land);
        initView();
        initListener();
        
    }
    
    private void initView(){
        
        // These lookups must finish before initListener runs, because its listeners dereference
        // cancelBtn, confirmBtn and noRemiderCkb.
        cancelBtn = findViewById(R.id.cancel_btn_remider);
        confirmBtn = findViewById(R.id.download_btn_remider);
        title = findViewById(R.id.upgrade_title_remider);
        content=findViewById(R.id.upgrade_content_remider);
        noRemiderCkb=findViewById(R.id.not_remider);
        noRemiderTxt=findViewById(R.id.not_remider_text);
        title.setText(getResources().getText(R.string.updt_dlg_tit));
        content.setText(getResources().getText(R.string.updt_dlg_ctt));
        confirmBtn.setText(getResources().getText(R.string.updt_dlg_rstrt_btn_txt));
        cancelBtn.setText(getResources().getText(R.string.updt_dlg_ccl_btn_txt));
        noRemiderTxt.setText(getResources().getText(R.string.updt_dlg_dnt_rmnd_ltr));
    }
    private void initListener(){
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "cancel :"+noRemiderCkb.isChecked());
                // For example, ticking the box and pressing cancel sends one onCancel, while
                // pressing cancel with the box unticked sends none; the screen closes either way.
                if(noRemiderCkb.isChecked()){cancelCallback();}
                finish();
                
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "restart");
                confirmCallback();
                finish();
                
            }
        });
    }
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
    
    /**
     * Unlike the cancel button, back sends onCancel without checking the box; only the first,
     * non-repeating BACK press-down is consumed, and other keys return false.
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

    public static void setRemiderCallback(UpdateRemiderCallback remiderCallback) {
        callback = remiderCallback;
    }
    
    private void cancelCallback(){
        if(callback != null){
            callback.onCancel();
            }
    }
    private void confirmCallback(){
        if(callback != null){
            callback.onDownload();
            }
    }

    /**
     * Overridden to log; the cancel and confirm buttons and the back key all close the screen
     * through here.
     */
    @Override
    public void finish() {
        Logger.i(TAG, "UpdateRemiderActivity finish.");
        super.finish();
    }
}
