package com.sdk.plugable.TvPayment.ui.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.huawei.digital.tv.R;
import com.elrotec.framework.plugable.Logger;
import com.sdk.plugable.TvPayment.conf.ErrorCode;
import com.sdk.plugable.TvPayment.conf.PaymentTools;
import com.sdk.plugable.TvPayment.impl.CacheData;
import com.sdk.plugable.TvPayment.impl.PayImpl;
import com.sdk.plugable.TvPayment.impl.callback.WebviewOperationCallback;
import com.sdk.plugable.TvPayment.server.HttpHeadConfig;
import com.sdk.plugable.TvPayment.server.ServerUrl;
import com.sdk.plugable.TvPayment.server.TVSDKLogic;
import com.sdk.plugable.TvPayment.ui.view.FastWebView;
import com.sdk.plugable.TvPayment.ui.view.LoadingProgressDialog;
import com.sdk.plugable.TvPayment.ui.view.WebViewCallbackInterface;
import com.sdk.plugable.ability.Utils;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class WebviewActivity extends BaseWebViewActivity {
    protected static final String TAG = "WebviewActivity";
    protected LoadingProgressDialog  mLoadingDialog;

    protected LoadingProgressDialog  minnerLoadingDialog;

    protected boolean isError = false;

    /**
     * Static, so the timeout task, the bridge and the back key all use the view most recently
     * created by initView.
     */
    protected static FastWebView mWebView;
    private RelativeLayout webMain;
    private WebSettings webSettings;

    protected String mid;
    protected int minPutType;

    /**
     * Static and shared, so it must be set through setNdCommCallback before the activity starts.
     */
    private static WebviewOperationCallback mOperationCallback;

    /**
     * Page-load timeout. It is recreated on each page start because a cancelled Timer cannot
     * schedule again.
     */
    protected Timer timer;
    
    /**
     * Last type from the page, read by the back key. It starts at 0 until the page reports one.
     */
    private int resultType;
    
    private String sign;
    
    private String signType;
    
    private String payInfo;

    private boolean isStatistics = false ;

    /**
     * Volatile because onPageStarted writes it on the UI thread while the JavaScript bridge reads
     * it on another thread.
     */
    private volatile String currentPageUrl;

    private WebViewCallbackInterface webViewInterface = new WebViewCallbackInterface()
    {
        // Runs on the WebView's JavaScript thread, not the UI thread. Types: 1 cancel and close, 2
        // success and stay, 3 network error and close, 5 show the inner spinner, 6 hide it, 7
        // stay, anything else close.
        @Override
        @JavascriptInterface
        public void notifyPayResult(int type, String jsonPayResult,String sign,String signType,String successCallback, String failCallback)
        {
            Logger.d(TAG, "notifyPayResult type = " + type + ",jsonPayResult = "
                          + jsonPayResult + ",sign = " + sign + ",signType = " + signType
                          +"arg1 = "+successCallback+"arg2 = "+failCallback
                          );
            // Calls are dropped unless the current page shares scheme, host and port with the
            // portal.
            if (!isPortalUrl(currentPageUrl))
            {
                Logger.d(TAG, "notifyPayResult ignored, page is not the portal page");
                return;
            }
            resultType = type;
            if (null == mOperationCallback)
            {
                Logger.d(TAG, "mOperationCallback notifyPayResult = null");
            }
            else
            {
                // When non-empty, the fifth argument is stored as the token and the sixth as its
                // expiry.
                if(!PaymentTools.isEmptyStr(successCallback)){
                    HttpHeadConfig.setToken(successCallback);
                    HttpHeadConfig.setTokenExpiredTime(failCallback);
                }
                if (type == 1)
                {
                    mOperationCallback.operationCancel();
                    finish();
                }
                else if (type == 2)
                {
                    // Success clears a load error, so the back key takes the portal path rather
                    // than just closing.
                    isError = false;
                    mOperationCallback.operationSuccess(jsonPayResult, sign, signType);
                }
                else if (type == 3)
                {
                    mOperationCallback.operationNetWorkError();
                    finish();
                }
                else if(type == 5)
                {
                    showinnerLoadingProgressDialog(false);
                }
                else if(type == 6)
                {
                    closeinnerLoadingProgressDialog();
                }
                else if(type == 7)
                {
                    // type 7: keep the page open
                }
                else
                {
                    finish();
                }
            }
        }

        @Override
        @JavascriptInterface
        public void closePayView(String payCompleteFlag)
        {
        }
    };

    /**
     * The order matters: init sets the layout that initView looks up, and initView creates the
     * view that loadWebView uses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        init();


        Bundle bundle = getExtras();
        if(bundle != null){
           sign = bundle.getString("sign");
           signType = bundle.getString("signType");
           payInfo= bundle.getString("payInfo");
        }
        String url  = ServerUrl.getPortalONEHttpAddr()+"/OneServer/sdk/order";
        initView();
        initListener();
        // Without payInfo nothing is loaded and the full-screen loading dialog stays up.
        if(payInfo!=null){
            loadWebView(url);
        }
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
    protected void loadWebView(String url)
    {
        CacheData.getSafeLogger().printSafeUrl(TAG, "loadWebView url=" + url);
        webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        Logger.d(TAG, "getUseWideViewPort = " + webSettings.getUseWideViewPort());
        Logger.d(TAG, "getLoadWithOverviewMode = " + webSettings.getLoadWithOverviewMode());
        int screenDensity = getResources().getDisplayMetrics().densityDpi;
        Logger.d(TAG, "screenDensity = " + screenDensity);
        // LOW maps to CLOSE, MEDIUM to MEDIUM, and HIGH and every other density to FAR.
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (screenDensity)
        {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            default:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;

        }
        webSettings.setDefaultZoom(zoomDensity);
        Logger.d(TAG, "webSettings.getDefaultZoom = " + webSettings.getDefaultZoom());
        webSettings.setJavaScriptEnabled(true);
        if(Build.VERSION.SDK_INT <= 17 ){
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        // support https and http use
        if (Build.VERSION.SDK_INT >= 21)
        {
            webSettings.setMixedContentMode(0);
        }

        Logger.d(TAG, "webSettings.setCacheMode(WebSettings.LOAD_DEFAULT)");
        Logger.d(TAG, "webSettings.setAppCacheEnabled(true)");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setNeedInitialFocus(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        
        // Pages call the bridge as PaymentInterface; the name must match the portal script.
        mWebView.addJavascriptInterface(webViewInterface, "PaymentInterface");
        // The portal request carries payInfo, sign and signType in its headers.
        Map<String, String> head = HttpHeadConfig.getUniPayHead(payInfo,sign,signType,this);
        Logger.d(TAG, "webview head = "+HttpHeadConfig.getUniPayHead(payInfo,sign,signType,this));
        mWebView.loadUrl(url, head);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        closeLoadingProgressDialog();
    }

    protected void initListener()
    {
        mWebView.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v){
                // Consuming the long press suppresses the WebView's default long-press handling.
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                                 WebStorage.QuotaUpdater quotaUpdater)
            {
                Logger.d(TAG, "onReachedMaxAppCacheSize");
                // The quota is doubled, so a 5 MB request is granted 10 MB.
                quotaUpdater.updateQuota(requiredStorage * 2);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // A full load stops the timeout so it cannot mark a finished page as failed.
                if (newProgress == 100)
                {
                    Logger.d(TAG, "onProgressChanged =100");
                    if (timer != null)
                    {
                        timer.cancel();
                        timer.purge();
                    }
                    Logger.d(TAG, "onProgressChanged");
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
            {
                Logger.d(TAG, "onReceivedHttpAuthRequest");
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                Logger.d(TAG, "loadWebView mWebviewclient onReceivedSslError");
                Logger.d(TAG, "loadWebView error = " + error.toString());
                // refuse pages with invalid certificates
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String overrideUrl)
            {
                Logger.d(TAG, "shouldOverrideUrlLoading");
                isError = false;
                // Returning false lets the WebView load the link itself; the error flag is reset
                // for the new navigation.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.d(TAG, "onReceivedError errorCode = " + errorCode);
                isError=true;
                // -6 is WebViewClient.ERROR_CONNECT, which is also reported to the pay listener as
                // 000104.
                if (-6 == errorCode){
                    PayImpl.getInstance().getPayListener().onResult(ErrorCode.getCallbackError("000104"), null, null);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                Logger.d(TAG, "onPageFinished url = " + url);
                // Skipped so the about:blank load issued by finish does not trigger error handling
                // or statistics.
                if (PaymentTools.isEmptyStr(url) || url.equals("about:blank")){
                    return;
                }
                if (timer != null)
                {
                    timer.cancel();
                    timer.purge();
                }
                //webPage loading failed
                if(isError){
                    if(mOperationCallback!=null){
                        mOperationCallback.operationNetWorkError();
                    }
                    finish();
                }else{
                    //make the webview visible.
                    mWebView.setVisibility(View.VISIBLE);
                    // Statistic "2" is sent only once per activity, even if the page navigates
                    // again.
                    if(!isStatistics){
                        TVSDKLogic.getInstance().doStatistics("2",
                                        Utils.getUTCTime("yyyyMMddHHmmss"),
                                        HttpHeadConfig.getCommonHeadMap(sign, signType));
                        isStatistics =true;
                    }
                }
                //close the loadingDialog.
                closeLoadingProgressDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                CacheData.getSafeLogger().printSafeUrl(TAG, "onPageStarted url = " + url);
                currentPageUrl = url;
                Logger.d(TAG, "onPageStarted start time  = " + System.currentTimeMillis());
                // The 60000 ms (60 s) timeout runs only for real URLs and only while a network is
                // connected; offline loads get no timeout.
                if(url != null && !url.equals("about:blank") )
                {
                    if (PaymentTools.isNetworkConnect(getApplicationContext()))
                    {
                        if (timer != null)
                        {
                            timer.cancel();
                            timer.purge();
                        }
                        timer = new Timer();
                        if (timer != null)
                        {
                            try
                            {
                                timer.schedule(new TimeoutTask(), 60000L);
                            }
                            catch (Exception e)
                            {
                                Logger.e(TAG, "e = ", e);
                                Logger.d(TAG, "timer exception");
                            }
                        }
                    }
                }
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    /**
     * Blanks the page on the UI thread and releases the caller's lock before the activity closes.
     */
    @Override
    public void finish() {
        Logger.d(TAG, "finish");
        try {
            if (mWebView != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("about:blank");
                    }
                });
            }
        } catch (Exception e) {
            Logger.e(TAG, "unregisterReceiver exception", e);
        }

        if (mOperationCallback != null) {
            mOperationCallback.operationUnLock();
        }

        super.finish();
    }

    protected void initView()
    {
        webMain = (RelativeLayout)findViewById(R.id.web_main);
        // Built by hand and added to web_main, which exists only after init has set pay_webview.
        mWebView = new FastWebView(this.getBaseContext());

        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webMain.addView(mWebView , new TableLayout.LayoutParams (TableLayout.LayoutParams. MATCH_PARENT , TableLayout.LayoutParams. MATCH_PARENT )) ;
        Logger.d(TAG, "initView");
        // The dialog stays up until onPageFinished, the timeout, or the back key closes it.
        showLoadingProgressDialog(true);
    }

    /**
     * A new dialog is created only when none is showing, so repeated type 5 calls do not stack
     * dialogs.
     */
    protected synchronized void showinnerLoadingProgressDialog(boolean isBack)
    {
        if (minnerLoadingDialog == null || !minnerLoadingDialog.isShowing())
        {
            View view = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.innerloading_progress_dialog, null);

            minnerLoadingDialog = new LoadingProgressDialog(this.getBaseContext(), true, view, R.style.web_dialog);
            minnerLoadingDialog.setCanceledOnTouchOutside(false);
            minnerLoadingDialog.show();
        }
    }

    protected synchronized void closeinnerLoadingProgressDialog()
    {
        if (null != minnerLoadingDialog && minnerLoadingDialog.isShowing())
        {
            Logger.d(TAG, "closeLoadingProgressDialog");
            try
            {
                minnerLoadingDialog.dismiss();
                minnerLoadingDialog = null;
            }
            catch (Exception e)
            {
                Logger.e(TAG, "closeLoadingProgressDialog e = ", e);
            }
        }
    }

    /**
     * A full-window dialog at 0.9 alpha that covers the WebView while it loads.
     */
    protected synchronized void showLoadingProgressDialog(boolean isBack)
    {
        if (mLoadingDialog == null || !mLoadingDialog.isShowing())
        {
            View view = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.loading_progress_dialog, null);

            mLoadingDialog = new LoadingProgressDialog(this.getBaseContext(), true, view, R.style.web_dialog);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.show();
            Window win = mLoadingDialog.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            {
                WindowManager.LayoutParams lp = win.getAttributes();
                lp.alpha = 0.9f;

                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                win.setAttributes(lp);
            }
        }
    }

    protected synchronized void closeLoadingProgressDialog()
    {
        if (null != mLoadingDialog && mLoadingDialog.isShowing())
        {
            Logger.d(TAG, "closeLoadingProgressDialog");
            try
            {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            catch (Exception e)
            {
                Logger.e(TAG, "closeLoadingProgressDialog e = ", e);
            }
        }
    }

    public void init()
    {
        Logger.d(TAG, "init");
        setContentView(R.layout.pay_webview);
        isStatistics = false;
    }

    /**
     * Runs on the Timer thread. The view is touched only inside runOnUiThread, and the timer is
     * then cancelled, so it fires at most once.
     */
    protected class TimeoutTask extends TimerTask
    {

        @Override
        public void run()
        {
            runOnUiThread(new Runnable()
            {

                @Override
                public void run()
                {
                    // A page still under 100% after 60 s counts as failed: the view is hidden and
                    // the back key will close the screen.
                    if (mWebView.getProgress() < 100)
                    {
                        isError = true;
                        mWebView.setVisibility(View.GONE);
                        closeLoadingProgressDialog();
                    }
                }
            });
            if (timer != null)
            {
                timer.cancel();
                timer.purge();
            }
        }

    }

    @Override
    public FastWebView getFastWebView()
    {
        return mWebView;
    }

    public static void setNdCommCallback(WebviewOperationCallback callBack)
    {
        mOperationCallback = callBack;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
      }
      @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
      Logger.d(TAG, "onKeyDown keyCode = " + keyCode);
           int action = event.getAction();
              boolean result = false;
              switch (keyCode) 
              {
              // Back always consumes the key. After an error it closes; on the portal page it
              // closes; elsewhere it does nothing.
              case KeyEvent.KEYCODE_BACK:
                    if (action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                           result = true;
                           closeLoadingProgressDialog();
                           if(isError){
                               finish();
                           }else{
                               String currentUrl = mWebView.getUrl();
                               // A substring match on the portal address. After a success (type
                               // 2), back does nothing.
                               if(currentUrl != null && currentUrl.contains(ServerUrl.getPortalONEHttpAddr()) && 
                                           2 != resultType){
                                   // Type 7 closes without a report. Any other type sends
                                   // statistic "3" and a synthetic success carrying result code
                                   // 000302.
                                   if(resultType != 7){
                                       TVSDKLogic.getInstance().doStatistics("3", 
                                                       Utils.getUTCTime("yyyyMMddHHmmss"), 
                                                       HttpHeadConfig.getCommonHeadMap(sign, signType));
                                       if(mOperationCallback != null){
                                           mOperationCallback.operationSuccess(createPaymentBackResp(),null,null);
                                       }
                                   }
                                   finish();  
                               }
                           }
                    }
                    break;
              }
              return result;
        }

     private static boolean isPortalUrl(String url){
         if (PaymentTools.isEmptyStr(url) || PaymentTools.isEmptyStr(ServerUrl.getPortalONEHttpAddr())) {
             return false;
         }
         Uri target = Uri.parse(url);
         Uri portal = Uri.parse(ServerUrl.getPortalONEHttpAddr());
         return portal.getHost() != null
                 && portal.getHost().equalsIgnoreCase(target.getHost())
                 && portal.getScheme() != null
                 && portal.getScheme().equalsIgnoreCase(target.getScheme())
                 && portal.getPort() == target.getPort();
     }

     /**
      * Always yields {"resultCode":"000302"}; if put failed it would yield "{}".
      */
     private String createPaymentBackResp(){
         JSONObject object = new JSONObject();
         try {
            object.put("resultCode", "000302");
        } catch (JSONException e) {
            Logger.e(TAG, "createPaymentBackResp JSONException!", e);
        }
         return object.toString();
     }
}
