/*
 * Runs purchase, subscription, subscription-cancel and order-status requests, and routes each
 * result back to the caller's callback. The three order operations share one path. Each checks
 * that initialization finished, packs its request as JSON, and signs it with the stored app key
 * and a UTC timestamp. It then passes it to uniPay, which opens WebviewActivity and turns the
 * activity's outcome into a JSON string for the per-call listener to parse. Order queries go over
 * HTTP through TVSDKLogic, and their reply comes back through queryPayResultCallback to the stored
 * query listener. One shared instance holds the last pay listener, the last query listener and a
 * lock flag that allows one web view payment at a time.
 */
package com.sdk.plugable.TvPayment.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.elrotec.plugable.api.TvPayment.PaymentCallback;
import com.elrotec.plugable.api.TvPayment.model.CyclePayment;
import com.elrotec.plugable.api.TvPayment.model.PayResult;
import com.elrotec.plugable.api.TvPayment.model.Payment;
import com.elrotec.plugable.api.TvPayment.model.PaymentState;
import com.elrotec.plugable.api.TvPayment.model.QueryPayment;
import com.sdk.plugable.TvPayment.conf.ErrorCode;
import com.sdk.plugable.TvPayment.conf.PaymentTools;
import com.sdk.plugable.TvPayment.conf.data.InterfaceUrl;
import com.sdk.plugable.TvPayment.conf.data.SharePerfConfig;
import com.sdk.plugable.TvPayment.impl.callback.WebviewOperationCallback;
import com.sdk.plugable.TvPayment.server.HttpHeadConfig;
import com.sdk.plugable.TvPayment.server.ServerUrl;
import com.sdk.plugable.TvPayment.server.TVSDKLogic;
import com.sdk.plugable.TvPayment.server.listener.OnPayListener;
import com.sdk.plugable.TvPayment.server.listener.OnQueryPayListener;
import com.sdk.plugable.TvPayment.server.model.DynamicErrorCode;
import com.sdk.plugable.TvPayment.server.model.HttpRespHeadModel;
import com.sdk.plugable.TvPayment.server.model.InvokeCode;
import com.sdk.plugable.TvPayment.server.model.QueryPayMentInfo;
import com.sdk.plugable.TvPayment.ui.activity.WebviewActivity;
import com.sdk.plugable.ability.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayImpl {
    private static final String TAG = "PayImpl";

    /**
     * Algorithm label sent next to every signature built here. It is passed as signType to the web
     * view extras and to the query request headers.
     */
    private static final String SIGNTYPE = "HMACSHA256";
    /**
     * Created eagerly, and getInstance always returns this object. The constructor is public,
     * though, so a separately constructed instance would have its own lock and listeners.
     */
    private static PayImpl instance = new PayImpl();

    /**
     * 单例
     * */
    public static PayImpl getInstance() {
        return PayImpl.instance;
    }

    /**
     * 保存并获取全局支付回调
     * */
    private OnPayListener payListener;

    /**
     * 异步操作锁
     * */
    private boolean isOperationLocked = false;

    /**
     * Written by queryPayResult and read by queryPayResultCallback. Only one is kept, so a second
     * query started before the first reply replaces it, and both replies then reach the second
     * listener.
     */
    private OnQueryPayListener queryPayResultListener;

    public PayImpl() {
    }

    /**
     * 应用内购买
     * */
    public int doUniPayExt(final Payment request, final Context context, final PaymentCallback<PayResult> callback)
    {
        // Returns HAS_NOT_LOGIN synchronously when not initialized; otherwise it returns 0 as soon
        // as uniPay is called. The callback runs later with an SDK code and a PayResult. It never
        // runs if uniPay returns at its null-listener, force-upgrade or lock checks.
        Logger.i(TAG, "UniPayExt start.");

        // step1.1判断SDK是否初始化并且sdk是否已登录
        if (!SharePerfConfig.getIsInit(context) || InitImpl.getInstance().initRespModel == null)
        {
            Logger.d(TAG, "UniPayExt sdk not initialized COM_PLATFORM_ERROR_HAS_NOT_LOGIN :-11");
            // The not-initialized case is reported twice: through the callback and as the return
            // value.
            callback.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_HAS_NOT_LOGIN, null);
            return DynamicErrorCode.COM_PLATFORM_ERROR_HAS_NOT_LOGIN;
        }

        // A 14-digit UTC string that enters only the signature; it is not passed to uniPay.
        String timestamp = Utils.getUTCTime("yyyyMMddHHmmss");

        // step1.2将请求参数封装成json数据
        CacheData.getSafeLogger().printSafeString(TAG, "UniPayExt request params = " + request.toString());
        // This JSON becomes payInfo in uniPay. An empty result there is answered with PARAM_ERROR
        // instead of opening the web view.
        String jsonParams = DataHandler.packUnipayRequestParams(request);

        // step1.3获取签名
        String appKey = SharePerfConfig.getAppeky(context);
        // The signature is derived from appKey, the exact jsonParams text and the timestamp, so
        // the payload must not change after this point.
        String sign = Utils.createSign(appKey, jsonParams, timestamp);

        // step1.4第一道计费
        uniPay(context, jsonParams, SIGNTYPE, sign, new OnPayListener() {
            // Receives either the web view's result or an error string built by ErrorCode inside
            // uniPay. Both go through the same parsing below.
            @Override
            public void onResult(String jsonResult, String signType, String sign) {

                CacheData.getSafeLogger().printSafeJson(TAG, jsonResult);
                // step1.4.1 返回服务器参数为null
                if (jsonResult == null)
                {
                    // A null payload maps to a parameter error with no result object.
                    callback.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_PARAM, null);
                    return;
                }
                try
                {
                    // The reply is parsed first, so a body that is not JSON goes straight to the
                    // catch. It and a reply without a resultCode field end with -1.
                    JSONObject resultObject = new JSONObject(jsonResult);
                    // Parsed before the code check but handed to the callback only when resultCode
                    // is non-empty.
                    PayResult payResult = DataHandler.parseUnipayExtReq(jsonResult);

                    // step1.4.2 从返回服务器参数中获取返回码字段
                    String retCode = null;
                    // Trace: {"resultCode":""} gives UNKNOWN with null; {"resultCode":"X"} gives
                    // serverToSdkCode("X") with payResult; a reply without the field falls through
                    // to the UNKNOWN call after the catch.
                    if (resultObject.has("resultCode"))
                    {
                        retCode = resultObject.getString("resultCode");

                        // step1.4.3 返回码字段为空，直接返回错误
                        if (StringUtil.isEmpty(retCode))
                        {
                            callback.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_UNKNOWN, null);
                            return;
                        }

                        // step1.4.4 返回码字段不为空，服务器返回码转化为SDK错误码，并回调上层
                        else
                        {
                            CacheData.getSafeLogger().printSafeString(TAG, "UniPayExt onResult  payResult = " + payResult);
                            callback.onResult(ErrorCode.serverToSdkCode(retCode), payResult);
                            return;
                        }
                    }
                } catch (JSONException jse)
                {
                    Logger.e(TAG, "uniPayAExt JSONException!", jse);
                }
                // Reached only when the reply lacks resultCode or the JSON could not be parsed.
                callback.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_UNKNOWN, null);
            }
        });
        // Zero means only that the request was handed off, not that payment succeeded.
        return 0;
    }

    /**
     * 包月计费
     */
    public int doSubsPay(final CyclePayment payment, final Context context, final PaymentCallback<PayResult> payListener)
    {
        // Same pipeline and return rules as doUniPayExt; only the request packing differs. Replies
        // are parsed with the same parseUnipayExtReq into a PayResult.
        Logger.i(TAG, "SubsPay start.");

        // step1.1判断SDK是否初始化并且sdk是否已登录
        if (!SharePerfConfig.getIsInit(context) || InitImpl.getInstance().initRespModel == null)
        {
            Logger.d(TAG, "SubsPay sdk not initialized COM_PLATFORM_ERROR_HAS_NOT_LOGIN :-11");
            payListener.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_HAS_NOT_LOGIN, null);
            return DynamicErrorCode.COM_PLATFORM_ERROR_HAS_NOT_LOGIN;
        }

        String timestamp = Utils.getUTCTime("yyyyMMddHHmmss");

        // step1.2将请求参数封装成json数据
        CacheData.getSafeLogger().printSafeString(TAG, "SubsPay request params = " + payment.toString());
        // Packs the CyclePayment, which then travels as payInfo to the web view.
        String jsonParams = DataHandler.packSubsPayRequestParams(payment);


        String appKey = SharePerfConfig.getAppeky(context);
        String sign = Utils.createSign(appKey, jsonParams, timestamp);

        // step1.4第一道计费
        uniPay(context, jsonParams, SIGNTYPE, sign, new OnPayListener() {
            @Override
            public void onResult(String jsonResult, String signType, String sign) {

                CacheData.getSafeLogger().printSafeJson(TAG, jsonResult);
                // step1.4.1 返回服务器参数为null
                if (jsonResult == null)
                {
                    payListener.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_PARAM, null);
                    return;
                }
                try
                {
                    // Same order as the purchase path: a non-JSON body goes to the catch, and it
                    // ends with UNKNOWN.
                    JSONObject resultObject = new JSONObject(jsonResult);
                    PayResult payResult = DataHandler.parseUnipayExtReq(jsonResult);

                    // step1.4.2 从返回服务器参数中获取返回码字段
                    String retCode = null;
                    if (resultObject.has("resultCode"))
                    {
                        retCode = resultObject.getString("resultCode");

                        // step1.4.3 返回码字段为空，直接返回错误
                        if (StringUtil.isEmpty(retCode))
                        {
                            payListener.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_UNKNOWN, null);
                            return;
                        }

                        // step1.4.4 返回码字段不为空，服务器返回码转化为SDK错误码，并回调上层
                        else
                        {
                            CacheData.getSafeLogger().printSafeString(TAG, "SubsPay onResult  payResult = " + payResult);
                            payListener.onResult(ErrorCode.serverToSdkCode(retCode), payResult);
                            return;
                        }
                    }
                } catch (JSONException jse)
                {
                    Logger.e(TAG, "SubsPay JSONException!", jse);
                }
                // Reached when resultCode is missing or parsing failed.
                payListener.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_UNKNOWN, null);
            }
        });
        return 0;
    }

    /**
     * 取消订购
     */
    public int doCancel(String tradeNo, final Context context, final PaymentCallback<PayResult> payListener)
    {
        // Cancels by trade number alone, through the same web view flow and reply parsing as the
        // other order calls.
        Logger.i(TAG, "Cancel start.");

        // step1.1判断SDK是否初始化并且sdk是否已登录
        if (!SharePerfConfig.getIsInit(context) || InitImpl.getInstance().initRespModel == null)
        {
            Logger.d(TAG, "Cancel sdk not initialized COM_PLATFORM_ERROR_HAS_NOT_LOGIN :-11");
            payListener.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_HAS_NOT_LOGIN, null);
            return DynamicErrorCode.COM_PLATFORM_ERROR_HAS_NOT_LOGIN;
        }

        String timestamp = Utils.getUTCTime("yyyyMMddHHmmss");

        // The trade number is the only input here; the signature below covers this packed JSON.
        String jsonParams = DataHandler.packCancelCyclePayRequestParams(tradeNo);


        String appKey = SharePerfConfig.getAppeky(context);
        String sign = Utils.createSign(appKey, jsonParams, timestamp);

        // step1.4第一道计费
        uniPay(context, jsonParams, SIGNTYPE, sign, new OnPayListener() {
            @Override
            public void onResult(String jsonResult, String signType, String sign) {

                CacheData.getSafeLogger().printSafeJson(TAG, jsonResult);
                // step1.4.1 返回服务器参数为null
                if (jsonResult == null)
                {
                    payListener.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_PARAM, null);
                    return;
                }
                try
                {
                    // Empty resultCode gives UNKNOWN, a non-empty one is converted with
                    // serverToSdkCode, and a missing field or bad JSON ends at the UNKNOWN call
                    // below.
                    JSONObject resultObject = new JSONObject(jsonResult);
                    PayResult payResult = DataHandler.parseUnipayExtReq(jsonResult);

                    // step1.4.2 从返回服务器参数中获取返回码字段
                    String retCode = null;
                    if (resultObject.has("resultCode"))
                    {
                        retCode = resultObject.getString("resultCode");

                        // step1.4.3 返回码字段为空，直接返回错误
                        if (StringUtil.isEmpty(retCode))
                        {
                            payListener.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_UNKNOWN, null);
                            return;
                        }

                        // step1.4.4 返回码字段不为空，服务器返回码转化为SDK错误码，并回调上层
                        else
                        {
                            CacheData.getSafeLogger().printSafeString(TAG, "Cancel onResult  payResult = " + payResult);
                            payListener.onResult(ErrorCode.serverToSdkCode(retCode), payResult);
                            return;
                        }
                    }
                } catch (JSONException jse)
                {
                    Logger.e(TAG, "Cancel JSONException!", jse);
                }
                payListener.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_UNKNOWN, null);
            }
        });
        // Returns 0 once the cancel request is handed off; the outcome comes only through
        // payListener.
        return 0;
    }

    /***
     * 校验参数后打开网页进行支付
     */
    private void uniPay(Context context, String payInfo, String signType, String sign, final OnPayListener onPayListener) {
        // Without a listener there is no way to report, so the call simply returns.
        if (onPayListener == null) {
            Logger.d(TAG, "uniPay onPayListener == null");
            return;
        }
        // 参数有误
        if (context == null || PaymentTools.isEmptyStr(payInfo)) {
            // Errors are passed as the jsonResult argument with null signType and sign, so the
            // caller's listener parses them like any reply.
            onPayListener.onResult(ErrorCode.getCallbackError(ErrorCode.PARAM_ERROR), null, null);
            return;
        }
        //网络不可用
        if (!PaymentTools.isNetworkConnect(AbilityServiceFactory.getInstance().getPlatformService().getContext())) {
            // Connectivity is checked with the platform context, not the context passed in.
            Logger.d(TAG, "uniPay network error");
            onPayListener.onResult(ErrorCode.getNetWorkError(), null, null);
            return;
        }
        Logger.i(TAG, "uniPay do");

        // 加载webView，进行支付
        final Context platformContext = AbilityServiceFactory.getInstance().getPlatformService().getContext();
        // Unlike the other early errors, this one passes the real signType and sign along with the
        // error string.
        if (platformContext == null) {
            Logger.w(TAG, "context is null");
            onPayListener.onResult(ErrorCode.getCallbackError(ErrorCode.UNKNOWN_ERROR), signType, sign);
            return;
        }

        CacheData.getSafeLogger().printSafeJson(TAG, payInfo);

        // 需要强制升级时不继续支付
        if (InitImpl.getInstance().jumpToDynamicForceUpgrade(false)) {
            // Returns without any callback and without taking the lock, so the caller gets no
            // result for this request.
            return;
        }
        // Stored before the lock check, so a call rejected by the lock still replaces the listener
        // that getPayListener returns.
        this.payListener = onPayListener;
        // While a web view payment is open, a new request returns here without calling its
        // listener.
        if (isOperationLocked) {
            Logger.d(TAG, "operationLocked return");
            return;
        }
        // Only operationUnLock clears this flag. If the activity never calls it, every later
        // payment stops at the check above.
        isOperationLocked = true;
        Logger.d(TAG, "operationLock");

        // Maps each activity outcome onto onPayListener: cancel and network failure become
        // ErrorCode strings, and success forwards the web view's result.
        final WebviewOperationCallback callBack = new WebviewOperationCallback() {
            @Override
            public void operationUnLock() {
                isOperationLocked = false;
                Logger.d(TAG, "operationUnLock");
            }

            @Override
            public void operationSuccess(String payResult, String sign, String signType) {
                // operationSuccess receives (payResult, sign, signType), and the order is changed
                // to match onResult(json, signType, sign).
                onPayListener.onResult(payResult, signType, sign);
            }

            @Override
            public void operationCancel() {
                onPayListener.onResult(ErrorCode.getCallbackError(ErrorCode.CANCEL_PAY), null, null);
            }

            @Override
            public void operationNetWorkError() {
                onPayListener.onResult(ErrorCode.getCallbackError(ErrorCode.NETWORK_ERROR), null, null);

            }
        };
        Intent intent = new Intent(platformContext, WebviewActivity.class);
        // The platform context may be the application's, which can start an activity only in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bd = new Bundle();
        bd.putString("payInfo", payInfo);
        bd.putString("sign", sign);
        bd.putString("signType", signType);
        intent.putExtras(bd);
        platformContext.startActivity(intent);
        // Registered right after the start request. The activity's operationUnLock call is what
        // releases the lock taken above.
        WebviewActivity.setOperationCallback(callBack);
    }

    /**
     * 获取全局支付回调
     *
     * @return OnPayListener 支付回调
     */
    public OnPayListener getPayListener() {
        // Returns the listener last stored by uniPay, or null before any call has reached that
        // step.
        return payListener;
    }

    /**
     * 根据订单号查询订单状态
     * @param request
     * @param context
     * @param callback
     * @return
     */
    public int doQueryPayment(final QueryPayment request, final Context context, final PaymentCallback<PaymentState> callback){
        // Validates, packs and signs the query, then hands it to queryPayResult. The callback
        // later gets an SDK code and a PaymentState built from the reply and the request's trade
        // number.
        Logger.i(TAG, "queryPayment start.");

        // step1.1 判断参数
        if (callback == null)
        {
            // A null callback gets PARAM as the return value only; nothing else is started.
            return DynamicErrorCode.COM_PLATFORM_ERROR_PARAM;
        }
        // step1.2 判断SDK是否初始化并且sdk是否已登录
        if (!SharePerfConfig.getIsInit(context) || InitImpl.getInstance().initRespModel == null)
        {
            Logger.d(TAG, "queryPayment sdk not initialized COM_PLATFORM_ERROR_HAS_NOT_LOGIN :-11");
            // The callback receives HAS_NOT_LOGIN while the method itself returns UNKNOWN.
            callback.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_HAS_NOT_LOGIN, null);
            return DynamicErrorCode.COM_PLATFORM_ERROR_UNKNOWN;
        }

        // step1.3 将请求参数封装成json数据
        CacheData.getSafeLogger().printSafeString(TAG,"queryPayment request params=" + request.toString());

        String jsonParams = DataHandler.packQueryPayResultParams(request);
        String appKey = SharePerfConfig.getAppeky(context);

        // step1.4 获取签名
        String timeStamp = Utils.getUTCTime("yyyyMMddHHmmss");
        // The timestamp feeds only this signature; it is not sent with the request.
        String sign = Utils.createSign(appKey, jsonParams, timeStamp);

        // step1.5 调用Http处理查询订单接口
        queryPayResult(context, jsonParams, SIGNTYPE, sign,
                new OnQueryPayListener()
                {
                    // 查询订单接口回调
                    @Override
                    public void onResult(String jsonResult, String signType, String sign)
                    {
                        // Invoked with the HTTP body on success, or with an ErrorCode string when
                        // queryPayResult or queryPayResultCallback report a failure.
                        CacheData.getSafeLogger().printSafeJson(TAG, jsonResult);
                        // step1.5.1 返回参数为null，直接返回错误
                        if (jsonResult == null)
                        {
                            callback.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_PARAM, null);
                            return;
                        }

                        // step1.5.2 解析返回参数，从返回参数中获取返回码字段
                        QueryPayMentInfo queryPayMentInfo = DataHandler.parseQueryPayResp(jsonResult);
                        // This default is passed on only after being replaced in the success
                        // branch; failures send null.
                        PaymentState paymentState = new PaymentState();
                        if (queryPayMentInfo != null)
                        {

                            // Combines the parsed reply with the trade number from the original
                            // request.
                            paymentState = DataHandler.packQueryOrderCallback(queryPayMentInfo,request.getTradeNo());
                            // Trace: a parsed reply with resultCode "X" gives serverToSdkCode("X")
                            // with the state; an empty code or a null parse result gives UNKNOWN
                            // with null.
                            if( ! StringUtil.isEmpty(queryPayMentInfo.resultCode))
                            {
                                CacheData.getSafeLogger().printSafeString(TAG, "queryPayment onResult paymentState = " + paymentState);
                                callback.onResult(ErrorCode.serverToSdkCode(queryPayMentInfo.resultCode), paymentState);

                                return;
                            }
                        }


                        // step1.5.3 解析失败或返回码为空，直接返回错误
                        callback.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_UNKNOWN, null);
                    }
                });

        // Returns 0 once the query is handed off; the state arrives through the callback.
        return 0;
    }

    /***
     * 请求查询订单结果
     */
    private void queryPayResult(Context context, String jsonQueryPayParams, String signType, String sign, final OnQueryPayListener onQueryPayListener) {
        if (onQueryPayListener == null) {
            Logger.d(TAG, "queryPayResult onQueryPayListener == null");
            return;
        }
        // 参数有误
        if (context == null || PaymentTools.isEmptyStr(jsonQueryPayParams)) {
            // Parameter errors are reported through the listener as ErrorCode strings with null
            // signature fields.
            onQueryPayListener.onResult(ErrorCode.getCallbackError(ErrorCode.PARAM_ERROR), null, null);
            return;
        }
        //网络不可用
        if (!PaymentTools.isNetworkConnect(context)) {
            // Here connectivity is checked with the caller's context.
            Logger.d(TAG, "uniPay network error");
            onQueryPayListener.onResult(ErrorCode.getNetWorkError(), null, null);
            return;
        }

        CacheData.getSafeLogger().printSafeJson(TAG, jsonQueryPayParams);

        // 需要强制升级时不继续查询
        if (InitImpl.getInstance().jumpToDynamicForceUpgrade(false)) {
            // No callback is made on this path, so the query callback never runs.
            return;
        }
        // Must be stored before the request is sent, since queryPayResultCallback reads this field
        // to deliver the reply.
        this.queryPayResultListener = onQueryPayListener;


        // Unlike uniPay, no lock is taken. The request is sent with signature headers, and nothing
        // is returned here; the reply is handed over through queryPayResultCallback.
        TVSDKLogic.getInstance().queryPayResult(context, InvokeCode.QUERY_PAY_RESULT,
                ServerUrl.getPortalONEHttpAddr() + InterfaceUrl.SDKSERVER_QUERYORDER,
                jsonQueryPayParams,
                HttpHeadConfig.getCommonHeadMap(sign, signType));
    }

    /**
     * 查询订单结果回调,组合查询接口的返回数据
     * @param respCode http返回码
     * @param respContent 查询订单接口返回码
     * @param headInfo 签名信息
     */
    public void queryPayResultCallback(int respCode, String respContent, HashMap<String, String> headInfo)
    {
        // Delivers an HTTP reply to the stored query listener. The listener is not cleared
        // afterwards, so a repeated call reaches the same listener.
        CacheData.getSafeLogger().printSafeJson(TAG, respContent);
        // Extracts the response signature fields from the headers; a null model sends even a
        // successful status down the error branches.
        HttpRespHeadModel httpRespHeadModel = DataHandler.parseHttpRespHead(headInfo);
        // With no stored listener, the reply is dropped.
        if (queryPayResultListener != null)
        {
            // Passes the raw body together with the server's signType and sign only when the
            // status matches HTTP_SUCCESS and the headers parsed.
            if (respCode == ErrorCode.HTTP_SUCCESS && httpRespHeadModel != null)
            {
                queryPayResultListener.onResult(respContent, httpRespHeadModel.signType, httpRespHeadModel.sign);

            } else if (respCode == 408 || respCode == 1002)
            {
                // Status 408 and the code 1002 are both reported as REQUEST_TIMEOUT.
                queryPayResultListener.onResult(ErrorCode.getCallbackError(ErrorCode.REQUEST_TIMEOUT),null,null);

            } else
            {
                // Any other status, including success with unparsable headers, becomes
                // NETWORK_ERROR.
                queryPayResultListener.onResult(ErrorCode.getCallbackError(ErrorCode.NETWORK_ERROR),null,null);

            }
        }
    }

}
