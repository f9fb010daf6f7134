/*
 * Shows a payment page from the portal server in a WebView and reports the outcome to a
 * caller-supplied operation callback. onCreate reads sign, signType and payInfo from the extras,
 * builds the view and listeners, and loads the portal order address with headers made from those
 * values, but only when payInfo is present. Each real page start arms a 60-second timeout that
 * page completion cancels. The page reports results through the "PaymentInterface" JavaScript
 * bridge, which only acts for pages on the portal origin. The web view and the callback are
 * static, so all instances share them.
 */
package com.sdk.plugable.TvPayment.ui.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import com.sdk.plugable.TvPayment.conf.data.InterfaceUrl;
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

	/**
	 * Static, so every instance of this activity shares it; initView replaces it with a fresh view
	 * on each onCreate.
	 */
	protected static FastWebView mWebView;

	/**
	 * Set by onReceivedError and the timeout task, cleared on each new navigation and on result
	 * code 2; onPageFinished and the back key read it to finish instead of staying open.
	 */
	protected boolean isError = false;
	/**
	 * Makes the "2" statistics report go out at most once per activity; init resets it.
	 */
	private boolean isStatistics = false;

	private static WebviewOperationCallback mOperationCallback = null;

	protected LoadingProgressDialog mLoadingDialog;
	protected LoadingProgressDialog minnerLoadingDialog;

	private WebSettings webSettings;

	protected int minPutType;

	private String payInfo;
	protected String mid;
	private String sign;
	private String signType;
	/**
	 * Last result code from the bridge, 0 until one arrives; onKeyDown uses it: 2 keeps the page
	 * open on back, 7 finishes without reporting a cancel.
	 */
	private int resultType;
	private RelativeLayout webMain;
	protected Timer timer;
	// Written by onPageStarted on the UI thread, read by the bridge on the JavaScript thread.
	private volatile String currentPageUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before initView, because it sets the content view that provides web_main.
		init();
		Bundle bundle = getExtras();
		if (bundle != null)
		{
			sign = bundle.getString("sign");
			signType = bundle.getString("signType");
			payInfo = bundle.getString("payInfo");
		}

		String url =
				ServerUrl.getPortalONEHttpAddr() + InterfaceUrl.SDKSERVER_ORDER;
		initView();
		initListener();
		// Without payInfo nothing is loaded and the loading dialog stays up until back or destroy.
		if (payInfo != null)
		{
			loadWebView(url);
		}
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
	protected void loadWebView(String url) {
		CacheData.getSafeLogger().printSafeUrl(TAG, "loadWebView url=" + url);

		webSettings = mWebView.getSettings();

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		Logger.d(TAG, "getUseWideViewPort = " + webSettings.getUseWideViewPort());
		Logger.d(TAG, "getLoadWithOverviewMode = " + webSettings.getLoadWithOverviewMode());
		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		Logger.d(TAG, "screenDensity = " + screenDensity);
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;

		// For example densityDpi 120 gives CLOSE and 160 gives MEDIUM; 240, 320 or any other value
		// falls through to FAR.
		switch (screenDensity)
		{
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
		default:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}

		webSettings.setDefaultZoom(zoomDensity);
		Logger.d(TAG, "webSettings.getDefaultZoom = " + webSettings.getDefaultZoom());
		webSettings.setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		}
		// 当一个安全站点企图装载来自一个非安全站点的资源时，设置WebView是否允许一个安全的起始站点来自非安全站点的内容和允许资源加载
		if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP)
		{
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		Logger.d(TAG, "webSettings.setCacheMode(WebSettings.LOAD_DEFAULT)");
		Logger.d(TAG, "webSettings.setAppCacheEnabled(true)");
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setNeedInitialFocus(false);
		// 此处设置WebView的默认编码格式为UTF-8
		webSettings.setDefaultTextEncodingName("utf-8");

		// Registered before loadUrl so the first page can call it as the global PaymentInterface
		// object.
		mWebView.addJavascriptInterface(webViewInterface, "PaymentInterface");

		// These headers are passed only with this first load, not with later navigations inside
		// the page.
		Map<String, String> head = HttpHeadConfig.getUniPayHead(payInfo, sign, signType, WebviewActivity.this);

		Logger.d(TAG, "webview head = " + head);
		mWebView.loadUrl(url, head);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps a pending TimeoutTask from touching the view after destroy.
		closeLoadingProgressDialog();
		if (timer != null)
		{
			timer.cancel();
		}
	}

	protected void initListener() {
		// 防止页面长按选择文本框
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				return true;
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			// 允许可以让网页使用H5 的数据存储接口
			@Override
			public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
				Logger.d(TAG, "onReachedMaxAppCacheSize");
				// Grants twice the requested size, e.g. a 5 MB request gets a 10 MB quota.
				quotaUpdater.updateQuota(requiredStorage * 2);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Reaching 100 % cancels the timeout the same way onPageFinished does.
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
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
				Logger.d(TAG, "onReceivedHttpAuthRequest");
			}
			
			@Override
			@SuppressLint("NewApi")
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
			{
				
				Logger.d(TAG, "loadWebView mWebviewclient onReceivedSslError");
				Logger.d(TAG, "loadWebView error = " + error.toString());
				
				// Every SSL error cancels the load; the page is never shown over a failed
				// certificate.
				handler.cancel();
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.d(TAG, "shouldOverrideUrlLoading");

				// Returning false lets the WebView load the link itself; clearing the flag gives
				// the new navigation a clean start.
				isError = false;

				return false;
			}
			// http请求返回失败的处理
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);

				Logger.d(TAG, "onReceivedError errorCode = " + errorCode);
				isError = true;
				// Only connection failures are reported to the pay listener right away, as
				// REQUEST_TIMEOUT; other errors just set the flag and are handled in
				// onPageFinished.
				if(WebViewClient.ERROR_CONNECT == errorCode)
				{
					PayImpl.getInstance().getPayListener().onResult(ErrorCode.getCallbackError(ErrorCode.REQUEST_TIMEOUT), null, null);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Logger.d(TAG, "onPageFinished url = " + url);
				// about:blank is skipped because finish() loads it, and handling it would report
				// or finish a second time.
				if (!PaymentTools.isEmptyStr(url) && !url.equals("about:blank"))
				{
					if (timer != null)
					{
						timer.cancel();
						timer.purge();
					}
					// A failed load reports a network error and closes; a good one reveals the
					// page and sends the stay statistics once.
					if (isError)
					{
						if (mOperationCallback != null)
						{
							mOperationCallback.operationNetWorkError();
						}
						finish();
					}
					else
					{
						mWebView.setVisibility(View.VISIBLE);
						if (!isStatistics)
						{
							// 发送页面停留统计
							TVSDKLogic.getInstance().doStatistics("2", Utils.getUTCTime("yyyyMMddHHmmss"),
									HttpHeadConfig.getCommonHeadMap(sign, signType));
							isStatistics = true;
						}
					}
					closeLoadingProgressDialog();

				}

			}

			// 页面开始加载时启动超时计时
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				CacheData.getSafeLogger().printSafeUrl(TAG, "onPageStarted url = " + url);
				currentPageUrl = url;
				Logger.d(TAG, "onPageStarted start time  = " + System.currentTimeMillis());
				// The timeout is armed only for a real address while the network is up; any
				// earlier timer is cancelled first, so at most one is pending.
				if ((url != null) && !url.equals("about:blank") && PaymentTools.isNetworkConnect(getApplicationContext()))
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
							 // 60000 ms, so a page still under 100 % after 60 seconds counts as
							 // failed.
							 timer.schedule(new TimeoutTask(), 60000);
						 }
						 catch(Exception e)
						 {
							 Logger.e(TAG,"e = " ,e);
							 Logger.d(TAG, "timer exception");

						 }
					}
				}
				super.onPageStarted(view, url, favicon);
			}
		});
	}

	/* 
	 * 页面超时控制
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
					if (mWebView.getProgress() < 100)
					{
						isError = true;
						mWebView.setVisibility(View.GONE);
						closeLoadingProgressDialog();
					}
				}
			});
			// A single run is all that is needed, so the timer cancels itself.
			if (timer != null)
			{
				timer.cancel();
				timer.purge();
			}
		}
	}

	@Override
	public void finish() {
		Logger.d(TAG, "finish");
		try
		{
			// Posted to the UI thread because finish() is also called from the JavaScript bridge
			// thread.
			if (mWebView != null)
			{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mWebView.loadUrl("about:blank");
					}
				});
			}
		}
		catch (Exception e)
		{
			Logger.e(TAG, "unregisterReceiver exception", e);
		}
		
		// Every finish unlocks the callback, whatever the result was.
		if (null != mOperationCallback)
		{
			mOperationCallback.operationUnLock();
		}
		
		super.finish();
	}

	protected void initView() {
		webMain = findViewById(R.id.web_main);
		// Created in code and added to web_main filling the parent; it stays under the full-screen
		// loading dialog until the page finishes.
		mWebView = new FastWebView(getBaseContext());
		mWebView.setBackgroundColor(0);
		mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webMain.addView(mWebView, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT));
		Logger.d(TAG, "initView");
		showLoadingProgressDialog(true);
	}


	protected synchronized void showinnerLoadingProgressDialog(boolean cancleable)
	{
		// A new dialog is built only when none is showing, so repeated calls do not stack dialogs.
		if (null == minnerLoadingDialog || !minnerLoadingDialog.isShowing())
		{
			View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.innerloading_progress_dialog, null);
			minnerLoadingDialog = new LoadingProgressDialog(getBaseContext(), true, view, R.style.web_dialog);
			minnerLoadingDialog.setCanceledOnTouchOutside(false);
			minnerLoadingDialog.show();
		}
	}

	protected synchronized void closeinnerLoadingProgressDialog() {
		if (null != minnerLoadingDialog && minnerLoadingDialog.isShowing())
		{
			Logger.d(TAG, "closeLoadingProgressDialog");
			try
			{
				minnerLoadingDialog.dismiss();
				// Dropping the reference lets the next show build a fresh dialog.
				minnerLoadingDialog = null;
			}
			catch (Exception e)
			{
				Logger.e(TAG, "closeLoadingProgressDialog e = ", e);
			}
		}
	}

	protected synchronized void showLoadingProgressDialog(boolean cancleable)
	{
		// Same single-instance rule as the inner dialog, but stretched to fill the window at 0.9
		// alpha as a cover.
		if (null == mLoadingDialog || !mLoadingDialog.isShowing())
		{
			View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.loading_progress_dialog, null);
			mLoadingDialog = new LoadingProgressDialog(getBaseContext(), true, view, R.style.web_dialog);
			mLoadingDialog.setCanceledOnTouchOutside(false);
			mLoadingDialog.show();
			// 遮盖层
			Window win = mLoadingDialog.getWindow();
			win.getDecorView().setPadding(0, 0, 0, 0);
			// 窗口属性
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.alpha = 0.9f; // 透明度
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			win.setAttributes(lp);
		}
	}

	protected synchronized void closeLoadingProgressDialog() {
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

	/**
	 * 初始化调用
	 */
	public void init() {
		Logger.d(TAG, "init");
		setContentView(R.layout.pay_webview);
		isStatistics = false;
	}

	@Override
	public FastWebView getFastWebView()
	{
		return mWebView;
	}

	/*
	 * 设置页面操作回调.
	 * @param callBack 页面操作回调
	 */
	public static void setOperationCallback(WebviewOperationCallback callBack) {
		mOperationCallback = callBack;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		Logger.d(TAG, "onKeyDown keyCode = " + keycode);
		boolean isNeedIntercept = false;
		int action = event.getAction();
		// Only the first back press is handled and consumed; repeats and other keys return false.
		// On an error it finishes. On a URL containing the portal address it stays open when
		// resultType is 2, finishes silently when it is 7, and otherwise sends "3" statistics and
		// a cancel response before finishing. On any other URL the press is swallowed and nothing
		// happens.
		if (keycode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
		{
			closeLoadingProgressDialog();
			isNeedIntercept = true;

			if (isError)
			{
				finish();
			}
			else if(mWebView.getUrl() != null && mWebView.getUrl().contains(ServerUrl.getPortalONEHttpAddr()))
			{
				if(2 != resultType)
				{
					if (resultType != 7) {
						//如果是点击返回
						TVSDKLogic.getInstance().doStatistics("3",
								Utils.getUTCTime("yyyyMMddHHmmss"),
								HttpHeadConfig.getCommonHeadMap(sign, signType));
						if (mOperationCallback != null)
						{
							// The cancel is delivered through operationSuccess as JSON, with null
							// sign and sign type.
							mOperationCallback.operationSuccess(createPaymentBackResp(),null,null);
						}

					}

					finish();
				}
			}
		}
		return isNeedIntercept;
	}

	private static boolean isPortalUrl(String url) {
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
	 * Builds {"resultCode": CANCEL_PAY}; if put throws, the empty object "{}" is returned.
	 */
	private String createPaymentBackResp(){

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("resultCode",ErrorCode.CANCEL_PAY );
		} catch (JSONException e) {
			Logger.e(TAG,"createPaymentBackResp JSONException!",e);
		}
		return jsonObject.toString();
	}

	/**
	 * Its methods run on the WebView's JavaScript thread, not the UI thread, which is why
	 * currentPageUrl is volatile.
	 */
	private WebViewCallbackInterface webViewInterface = new WebViewCallbackInterface()
	{
		@Override
		@JavascriptInterface
		public void notifyPayResult(int resultCode, String resultPayInfo, String resultSign,String resultSignType,String token,String tokenExpiredTime) {
			Logger.d(TAG, "notifyPayResult type = " + resultCode + ",jsonPayResult = " + resultPayInfo + ",sign = " + resultSign + ",signType = " + resultSignType+"arg2 = "+tokenExpiredTime);
			// Calls from a page that does not share scheme, host and port with the portal are dropped.
			if (!isPortalUrl(currentPageUrl))
			{
				Logger.d(TAG, "notifyPayResult ignored, page is not the portal page");
				return;
			}
			// Stored before the callback check so that onKeyDown sees the code even when no
			// callback is set.
			resultType = resultCode;
			if (mOperationCallback == null)
			{
				Logger.d(TAG, "mOperationCallback notifyPayResult = null");
			}
			else
			{
				// A non-empty token and its expiry are saved for later headers before the result
				// code is handled.
				if (!PaymentTools.isEmptyStr(token))
				{
					HttpHeadConfig.setToken(token);
					HttpHeadConfig.setTokenExpiredTime(tokenExpiredTime);
				}
				// 1表示用户点击关闭按钮，2表示下单成功，3，下单异常
				switch (resultCode)
				{
				case 1:
					mOperationCallback.operationCancel();
					finish();
					break;
				case 2:
					isError = false;
					mOperationCallback.operationSuccess(resultPayInfo, resultSign, resultSignType); 
					break;
				case 3:
					mOperationCallback.operationNetWorkError();
					finish();
					break;
				case 5:
					showinnerLoadingProgressDialog(false);
					break;
				case 6:
					closeinnerLoadingProgressDialog();
					break;
				case 7:
					break;
				default:
					finish();
					break;
				}
			}

		}

		@Override
		@JavascriptInterface
		public void closePayView(String paySuccessFlag) {
			
		}
	};

}
