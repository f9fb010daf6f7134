/*
 * Preloads a portal page in an offscreen WebView inside a transparent system overlay window, then
 * stops itself once the page is done. onStartCommand inflates the layout and builds a 1x1
 * FastWebView. It then applies settings through loadWebView, installs callbacks through
 * initListener, and only after that starts the request through loadUrl, whose headers come from
 * getHeaderParams. The first of page finished, progress reaching 100 or a load error calls
 * stopSelf. onDestroy then removes the overlay and destroys the WebView, with viewAdded and isRun
 * tracking state between these steps.
 */
package com.sdk.plugable.TvPayment.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.huawei.digital.tv.R;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.sdk.plugable.TvPayment.conf.PaymentTools;
import com.sdk.plugable.TvPayment.conf.SdkConfig;
import com.sdk.plugable.TvPayment.conf.data.SharePerfConfig;
import com.sdk.plugable.TvPayment.impl.InitImpl;
import com.sdk.plugable.TvPayment.server.HttpHeadConfig;
import com.sdk.plugable.TvPayment.server.ServerUrl;
import com.sdk.plugable.TvPayment.ui.view.FastWebView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WebViewLoadService extends BaseService {
    private static final String TAG = "WebViewLoadService";

    /**
     * Whether the window manager currently holds view; refresh and removeView read it to choose
     * between add, update and remove.
     */
    private boolean viewAdded = false;
    /**
     * Set after the first start attempt, whether it succeeded or not, so later start commands to
     * the same running instance do nothing; onDestroy clears it.
     */
    private boolean isRun = false;
    private WindowManager windowManager;
    private LayoutParams layoutParams;
    private View view;
    /**
     * 状态栏高度
     */
    private int statusBarHeight;

    /**
     * Static, so it is shared by all instances of the class; each start replaces it and onDestroy
     * destroys whichever one it holds.
     */
    private static FastWebView mWebView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG, "isRun = " + isRun);
        // Without this guard a second startService call would inflate a second layout and add a
        // second overlay window.
        if (!isRun) {
            view = LayoutInflater.from(getBaseContext()).inflate(R.layout.webviewloadservice, null);
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            LinearLayout webMain = view.findViewById(R.id.web_main);
            mWebView = new FastWebView(getBaseContext());
            mWebView.setBackgroundColor(0);
            mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            // The 1x1 size keeps the page invisible while it still loads and runs script.
            webMain.addView(mWebView, new LinearLayout.LayoutParams(1, 1));
            try {
                // permitAll lifts every thread policy check, including disk and network access on
                // the main thread; if this throws, the catch only logs and setup goes on.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                        .penaltyDropBox().build());
            } catch (Exception ex) {
                Logger.d(TAG, "StrictMode enable for android version is to low");
            }


            Logger.d(TAG, "onStartCommand");
            try {
                // Settings and callbacks must be in place before loadUrl, otherwise early page
                // events would reach the default client and never stop the service.
                loadWebView(mWebView);
                initListener(mWebView);
                loadUrl(mWebView);
                // TYPE_SYSTEM_ERROR places the overlay above other windows, FLAG_NOT_FOCUSABLE
                // leaves key input with the window below, and TRANSPARENT lets the empty area show
                // through.
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_SYSTEM_ERROR,
                        LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
                layoutParams.gravity = Gravity.CENTER;
                // The first call adds the overlay window, because viewAdded is still false here.
                refresh();
            } catch (Exception e) {
                Logger.w(TAG, "loadWebView excp");
                // Any failure during setup ends the service at once; isRun is still set below.
                stopSelf();
            }
            isRun = true;
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service, so
        // the preload is not retried.
        return Service.START_NOT_STICKY;
    }

    /**
     * The overlay is detached before the WebView is destroyed; resetting isRun lets a later start
     * build everything again.
     */
    public void onDestroy() {
        Logger.d(TAG, "WebViewLoadService onDestroy.");
        removeView();
        if (mWebView != null) {
            mWebView.destroy();
        }
        isRun = false;
    }


    /**
     * Moves the overlay so its origin sits at screen point x, y, corrected by the status bar
     * height. Example: x = 100, y = 300 and a visible frame top of 48 give layoutParams x = 100, y
     * = 252. Needs onStartCommand to have set view and layoutParams first.
     */
    public void refreshView(int x, int y) {
        // Zero means not measured yet, so the visible frame is read once and cached; if the real
        // top is 0, it is read again on every call.
        if (statusBarHeight == 0) {
            View rootView = view.getRootView();
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            statusBarHeight = r.top;
        }

        layoutParams.x = x;
        layoutParams.y = y - statusBarHeight;
        refresh();
    }

    /**
     * Calls addView the first time and updateViewLayout afterwards; viewAdded keeps the same view
     * from being added twice.
     */
    private void refresh() {
        Logger.d(TAG, "refresh");
        if (viewAdded) {
            windowManager.updateViewLayout(view, layoutParams);
        } else {
            windowManager.addView(view, layoutParams);
            viewAdded = true;
        }
    }

    private void loadWebView(FastWebView webView) {
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();

            // 设置此属性，可任意比例缩放。
            webSettings.setUseWideViewPort(true);
            // 自适应屏幕
            webSettings.setLoadWithOverviewMode(true);

            DisplayMetrics m = getResources().getDisplayMetrics();
            int screenDensity = m.densityDpi;
            ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
            // Maps screen density to WebView zoom: low gives CLOSE, medium MEDIUM, high FAR; any
            // other density, such as 320 dpi, keeps the MEDIUM default set above.
            switch (screenDensity) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = ZoomDensity.FAR;
                break;
            default:
                break;
            }

            webSettings.setDefaultZoom(zoomDensity);

            webSettings.setJavaScriptEnabled(true);
            // Render priority is only set up to API 17.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            }
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setNeedInitialFocus(false);

            webSettings.setDefaultTextEncodingName("utf-8");

            // Below API 17, older WebView releases register Java objects under these names;
            // removing them keeps page script from reaching them.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            }
        }

    }

    private void initListener(FastWebView webView) {
        if (webView != null) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    Logger.d(TAG, "Finished end time = " + System.currentTimeMillis());
                    // The service exists only for the preload, so it ends as soon as the page has
                    // loaded.
                    stopSelf();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Logger.d(TAG, "Started start time = " + System.currentTimeMillis());
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // cancel() aborts the load instead of going past the certificate error; this
                    // callback does not stop the service by itself.
                    handler.cancel();
                    Logger.d(TAG, "mWebviewclient onReceivedSslError");
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                        String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    Logger.d(TAG, "mWebviewclient onReceivedError");
                    // A load error also ends the service, so a failed preload does not leave the
                    // overlay behind.
                    stopSelf();
                }
            });

            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webview, int newProgress) {
                    // Progress 100 is a second stop signal next to onPageFinished.
                    if (newProgress == 100) {
                        Logger.d(TAG, "onProgressChanged newProgress = " + newProgress);
                        stopSelf();
                    }
                }
            });
        }
    }

    private void loadUrl(FastWebView webView) {
        if (webView != null) {
            // The address is the portal base from ServerUrl plus a fixed preload path, and the map
            // from getHeaderParams goes with the request.
            StringBuffer url = new StringBuffer();
            url.append(ServerUrl.getPortalONEHttpAddr());
            url.append("/OneServer/sdk/preload");
            webView.loadUrl(url.toString(), getHeaderParams());
        }
    }

    /**
     * Builds the request headers, URL-encoding every value except the constant page type. If any
     * lookup or encoding throws, the catch ends the filling, so the map holds only the headers put
     * before the failure. For example, a failure on the auth token leaves only x-userId, x-mac and
     * X-language. The returned map is never null.
     */
    private Map<String, String> getHeaderParams() {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // 当前用户帐号
            map.put("x-userId", PaymentTools.urlEncode(SharePerfConfig.getUserId(AbilityServiceFactory
                    .getInstance().getPlatformService().getContext())));
            // 终端mac地址
            map.put("x-mac",
                    PaymentTools.urlEncode(HttpHeadConfig.getLocalMacAddress()));
            // 终端语言
            map.put("X-language", PaymentTools.urlEncode(Locale.getDefault().getLanguage()));
            // 终端环境上绑定的authToken
            map.put("X-authToken",
                    PaymentTools.urlEncode(InitImpl.getInstance().initSignInfo.authToken));
            // 接入网站的appid
            map.put("x-appId", PaymentTools.urlEncode(HttpHeadConfig.getAppid()));
            // 终端环境支付页面的位置
            map.put("x-pageType", "1");
            map.put("x-version", PaymentTools.urlEncode(SdkConfig.SdkVersion));
        } catch (Exception except) {
            Logger.w(TAG, "urlEncode excp");
        }
        return map;
    }

    /**
     * Removes only when added, so onDestroy after a start that failed before refresh does not call
     * the window manager.
     */
    private void removeView() {
        if (viewAdded) {
            windowManager.removeView(view);
            viewAdded = false;
        }
    }
}
