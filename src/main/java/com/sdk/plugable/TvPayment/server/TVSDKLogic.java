/*
 * Sends the payment SDK's server calls as POST requests through HttpSender and routes each
 * response to its handler. init and authForPayment results go to InitImpl, payment-query results
 * go to PayImpl, and statistics responses are dropped. Each public request method builds its
 * request with genHttpRequest and registers a callback that decodes the body as UTF-8 before
 * forwarding it. The method then returns 0, so callers learn the outcome only through the handler.
 * The single instance is created eagerly and holds no fields.
 */
package com.sdk.plugable.TvPayment.server;

import android.content.Context;

import com.huawei.ability.http.HttpRequest;
import com.huawei.ability.http.HttpResponse;
import com.huawei.ability.http.HttpSender;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.sdk.plugable.TvPayment.conf.data.InterfaceUrl;
import com.sdk.plugable.TvPayment.conf.data.SharePerfConfig;
import com.sdk.plugable.TvPayment.impl.InitImpl;
import com.sdk.plugable.TvPayment.impl.PayImpl;
import com.sdk.plugable.ability.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TVSDKLogic {

    private final static String TAG = "TVSDKLogic";

    private static TVSDKLogic mInstance = new TVSDKLogic();

    private TVSDKLogic() {
    }

    public static TVSDKLogic getInstance() {
        return mInstance;
    }

    /**
     * 初始化 获取支付接口
     *
     * @param context  上下文环境
     * @param invoker  业务指示
     * @param url      请求地址
     * @param xmlparam 请求参数
     * @param head     请求头
     * @return 是否给出请求结果
     */
	public int init(final Context context, final String invoker, String url, String xmlparam, HashMap<String, String> head) {
        
        // The handler receives the status code as an int, the decoded body and the raw response
        // headers.
        final HttpRequest request = genHttpRequest(invoker, url, xmlparam, head);
        HttpSender.IHttpCallback callback = new HttpSender.IHttpCallback() {

            @Override
            public void callback(final HttpRequest request,final HttpResponse response) {
                int respCode = (int)response.httpCode;
                String result = parseBody(response.httpBody);

                Logger.i(TAG, "callback, invoke: " + request.invoker
                        + "; respCode : " + respCode + "; result: " + result);

                InitImpl.getInstance().initCallback(respCode, result, response.httpHead);
            }

        };
        HttpSender.getInstance().sendRequest(request, callback);

        // Returning 0 only means the request was handed to HttpSender; it says nothing about the
        // server's answer.
        return 0;
    }

    /**
     * 查询支付结果
     *
     * @param context  上下文环境
     * @param invoker  业务指示
     * @param url      请求地址
     * @param xmlparam 请求参数
     * @param head     请求头
     * @return 是否给出请求结果
     */
    public int queryPayResult(Context context,final String invoker, String url,
                                  String xmlparam, HashMap<String, String> head) {
        final HttpRequest request = genHttpRequest(invoker, url, xmlparam, head);
        HttpSender.IHttpCallback callback = new HttpSender.IHttpCallback() {
            @Override
            public void callback(HttpRequest request, HttpResponse response) {

                int respCode = (int)response.httpCode;
                String result = parseBody(response.httpBody);

                Logger.i(TAG, "callback, invoke: " + request.invoker
                        + "; respCode : " + respCode + "; result: " + result);

                // The query result goes to PayImpl, not InitImpl, along with the response headers.
                PayImpl.getInstance().queryPayResultCallback(respCode, result,response.httpHead);

            }
        };

        HttpSender.getInstance().sendRequest(request, callback);

        return 0;
    }


    /**
     * 授权支付校验
     *
     * @param context  上下文环境
     * @param invoker  业务指示
     * @param url      请求地址
     * @param xmlparam 请求参数
     * @param head     请求头
     * @return 是否给出请求结果
     */
    public int authForPayment(Context context,final String invoker, String url,
                                                                    String xmlparam, HashMap<String, String> head) {
        final HttpRequest request = genHttpRequest(invoker, url, xmlparam, head);

        HttpSender.IHttpCallback callback = new HttpSender.IHttpCallback() {

            @Override
            public void callback(HttpRequest request,HttpResponse  response) {
                int respCode = (int)response.httpCode;
                String result = parseBody(response.httpBody);

                Logger.i(TAG, "callback, invoke: " + request.invoker
                        + "; respCode : " + respCode + "; result: " + result);

                // Authorization results share InitImpl with init but arrive through a separate
                // callback method.
                InitImpl.getInstance().authForPaymentCallback(respCode, result,response.httpHead);
            }

        };

        HttpSender.getInstance().sendRequest(request, callback);

        return 0;
    }

    /**
     * 支付统计接口
     *
     * @param invoker
     * @param url
     * @param param
     * @param head
     */
    private void statisticsForPayment(final String invoker, String url, String param, HashMap<String, String> head) {

        // head is the caller's own map, so the x-sign written below is visible to the caller
        // afterwards.
        String sKey = SharePerfConfig.getAppeky(AbilityServiceFactory.getInstance().getPlatformService().getContext());
        // The sign is derived from the app key kept in SharePerfConfig, the request body, and the
        // current UTC time formatted as a 14-digit yyyyMMddHHmmss string.
        String times = Utils.getUTCTime("yyyyMMddHHmmss");
        String sign = Utils.createSign(sKey, param, times);
        head.put("x-sign",sign);

        final HttpRequest request = genHttpRequest(invoker, url, param, head);
        HttpSender.IHttpCallback callback = new HttpSender.IHttpCallback() {

            // The callback is left empty, so the statistics response, whether success or error, is
            // never examined.
            @Override
            public void callback(final HttpRequest request,final HttpResponse response) {
            }

        };

        HttpSender.getInstance().sendRequest(request, callback);
    }

    public void doStatistics(String actionType, String actionTime, HashMap<String, String> head) {
        String params = packStatisticsParams(actionType, actionTime);
        // Posts to the statistics path under the portal address with an empty invoker. The body is
        // JSON, even though genHttpRequest's parameter is named xmlparam.
        statisticsForPayment("", ServerUrl.getPortalONEHttpAddr() + InterfaceUrl.SDKSERVER_STATISTICS, params, head);
    }

    private String packStatisticsParams(String actionType, String actionTime) {
        // Produces {"action":actionType,"time":actionTime}. On a JSONException, the object is
        // still serialized with whatever keys were set before the failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", actionType);
            jsonObject.put("time",actionTime);
        } catch (JSONException e) {
            Logger.e(TAG,"PackStatisticsParams failed.");
        }
        return jsonObject.toString();
    }

    private HttpRequest genHttpRequest(final String invoker, String url,
                                  String xmlparam, HashMap<String, String> head) {
        // Every request is a POST. The caller's head map is assigned by reference to
        // request.httpHead, and the body carries whatever string the caller passed.
        final HttpRequest request = new HttpRequest();
        request.invoker = invoker;
        request.httpUrl = url;
        request.httpMethod = "POST";
        request.httpBody = xmlparam;
        request.httpHead = head;
        return request;
    }

    private String parseBody(byte[] httpBody) {
        String body = "";
        try {
            // A null body becomes an empty string, and the UnsupportedEncodingException branch
            // also leaves the result as "".
            body = null == httpBody ? "" : new String(httpBody, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // do nothing;
        }
        return body;
    }

}
