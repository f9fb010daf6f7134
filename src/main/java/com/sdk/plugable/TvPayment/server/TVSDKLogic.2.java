package com.sdk.plugable.TvPayment.server;

import android.content.Context;

import com.huawei.ability.http.HttpRequest;
import com.huawei.ability.http.HttpResponse;
import com.huawei.ability.http.HttpSender;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.sdk.plugable.TvPayment.conf.data.SharePerfConfig;
import com.sdk.plugable.TvPayment.impl.InitImpl;
import com.sdk.plugable.TvPayment.impl.PayImpl;
import com.sdk.plugable.ability.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: TVSDKLogic</p>
 * <p>Description: 业务逻辑类</P>
 */
public class TVSDKLogic {
	private static final String TAG = "TVSDKLogic";

	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static TVSDKLogic mInstance = new TVSDKLogic();

	private TVSDKLogic() {
	}

	public static TVSDKLogic getInstance() {
		return mInstance;
	}

	/**
	 * 初始化接口
	 * @param context
	 * @param invoker
	 * @param url
	 * @param xmlparam
	 * @param head
	 * @return
	 */
	public int init(Context context, String invoker, String url, String xmlparam, final HashMap<String, String> head) {
		// The send is asynchronous and 0 is returned at once. The outcome arrives later through
		// InitImpl.initCallback.
		HttpRequest request = genHttpRequest(invoker, url, xmlparam, head);
		HttpSender.getInstance().sendRequest(request, new HttpSender.IHttpCallback() {
			@Override
			public void callback(HttpRequest req, HttpResponse rsp) {
				int respCode = (int) rsp.httpCode;
				// A null body becomes an empty string, so the callback never receives a null
				// result.
				String result = parseBody(rsp.httpBody);
				Logger.i(TAG, "callback, invoke: " + req.invoker + "; respCode : " + respCode + "; result: " + result);
				InitImpl.getInstance().initCallback(respCode, result, rsp.httpHead);
			}
		});

		return 0;
	}

	/**
	 * 查询支付结果
	 * @param context
	 * @param invoker
	 * @param url
	 * @param xmlparam
	 * @param head
	 * @return
	 */
	public int queryPayResult(Context context, String invoker, String url, String xmlparam, final HashMap<String, String> head) {
		// Returns 0 before any response; the result reaches PayImpl.queryPayResultCallback.
		HttpRequest request = genHttpRequest(invoker, url, xmlparam, head);
		HttpSender.getInstance().sendRequest(request, new HttpSender.IHttpCallback() {
			@Override
			public void callback(HttpRequest req, HttpResponse rsp) {
				int respCode = (int) rsp.httpCode;
				String result = parseBody(rsp.httpBody);
				Logger.i(TAG, "callback, invoke: " + req.invoker + "; respCode : " + respCode + "; result: " + result);
				PayImpl.getInstance().queryPayResultCallback(respCode, result, rsp.httpHead);
			}
		});

		return 0;
	}

	/**
	 * 认证逻辑
	 * @param context
	 * @param invoker
	 * @param url
	 * @param xmlparam
	 * @param head
	 * @return
	 */
	public int authForPayment(Context context, String invoker, String url, String xmlparam, final HashMap<String, String> head) {
		// Returns 0 before any response; the result reaches InitImpl.authForPaymentCallback.
		HttpRequest request = genHttpRequest(invoker, url, xmlparam, head);
		HttpSender.getInstance().sendRequest(request, new HttpSender.IHttpCallback() {
			@Override
			public void callback(HttpRequest req, HttpResponse rsp) {
				int respCode = (int) rsp.httpCode;
				String result = parseBody(rsp.httpBody);
				Logger.i(TAG, "callback, invoke: " + req.invoker + "; respCode : " + respCode + "; result: " + result);
				InitImpl.getInstance().authForPaymentCallback(respCode, result, rsp.httpHead);
			}
		});

		return 0;
	}
		/**
		 * 统计逻辑
		 * @param invoker
		 * @param url
		 * @param param
		 * @param head
		 */
	private void statisticsForPayment(String invoker, String url, String param, final HashMap<String, String> head) {
		HashMap<String, String> newHead = new HashMap<String, String>();
		newHead = head;
		// x-sign is built from the stored app key, the JSON body and the current UTC time
		// formatted as yyyyMMddHHmmss.
		newHead.put("x-sign", Utils.createSign(SharePerfConfig.getAppeky(AbilityServiceFactory.getInstance().getPlatformService().getContext()), param, Utils.getUTCTime("yyyyMMddHHmmss")));
		HttpRequest request = genHttpRequest(invoker, url, param, newHead);
		// Fire and forget: the response is ignored.
		HttpSender.getInstance().sendRequest(request, new HttpSender.IHttpCallback() {
			@Override
			public void callback(HttpRequest req, HttpResponse rsp) { }
		});
	}

	public void doStatistics(String actionType, String actionTime, HashMap<String, String> head) {
		String params = packStatisticsParams(actionType, actionTime);
		// Sent with an empty invoker to the statistics path under the portal address chosen by
		// ServerUrl.
		statisticsForPayment("", ServerUrl.getPortalONEHttpAddr() + "/OneServer/sdk/statistics", params, head);
	}

	private String packStatisticsParams(String actionType, String actionTime) {
		// The body is {"action":…,"time":…}. If a put fails, the object still serializes with
		// whatever was already added.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("action", actionType);
			jsonObject.put("time", actionTime);
		} catch (JSONException e) {
			Logger.e(TAG, "PackStatisticsParams failed.");
		}

		return jsonObject.toString();
	}

	private HttpRequest genHttpRequest(String invoker, String url, String body, HashMap<String, String> head) {
		HttpRequest request = new HttpRequest();
		request.invoker = invoker;
		request.httpUrl = url;
		// Every request built here is a POST with the given body as its payload.
		request.httpMethod = "POST";
		request.httpBody = body;
		request.httpHead = head;
		return request;
	}

	private String parseBody(byte[] body) {
		// Returns an empty string for a null body or a decoding failure, and never null.
		String s = "";
		try {
			if (body == null) {
				s = "";
			} else {
				s = new String(body, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			s = "";
		}
		return s;
	}
}
