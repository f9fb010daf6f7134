/*
 * Validates calls from a host app and hands them to the payment singletons. Init sets up file
 * logging and a safe logger that masks sensitive keys, checks the AppInfo, and passes it to
 * InitImpl. The pay, subscription and cancel calls share a one-second throttle, pass parameter
 * checks, and then go to PayImpl; queryPayment and authPermission check the network first instead.
 * For the int-returning methods, a parameter error goes to the callback and is also returned as
 * the result, while a throttled call or a null callback only returns. Init is where the platform
 * context and the safe logger used by the rest of the SDK are set up.
 */
package com.sdk.plugable.TvPayment;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.elrotec.plugable.api.IServiceTvPayment;
import com.elrotec.plugable.api.TvPayment.PaymentCallback;
import com.elrotec.plugable.api.TvPayment.model.AppInfo;
import com.elrotec.plugable.api.TvPayment.model.AuthResult;
import com.elrotec.plugable.api.TvPayment.model.CyclePayment;
import com.elrotec.plugable.api.TvPayment.model.PayResult;
import com.elrotec.plugable.api.TvPayment.model.Payment;
import com.elrotec.plugable.api.TvPayment.model.PaymentState;
import com.elrotec.plugable.api.TvPayment.model.QueryPayment;
import com.elrotec.plugable.api.standard.ISafeLogger;
import com.sdk.plugable.TvPayment.conf.PaymentTools;
import com.sdk.plugable.TvPayment.impl.CacheData;
import com.sdk.plugable.TvPayment.impl.DataHandler;
import com.sdk.plugable.TvPayment.impl.InitImpl;
import com.sdk.plugable.TvPayment.impl.PayImpl;
import com.sdk.plugable.TvPayment.server.model.DynamicErrorCode;

import java.util.Calendar;

public class TvPaymentService implements IServiceTvPayment {
    /**
     * Application context from the constructor. It is used when a caller passes a null Context,
     * for every network check, and as the platform service context.
     */
    private Context mApplicationContext;
    /**
     * Time in milliseconds of the last call let through by uniPayExt, subsPay or cancelCyclePay.
     * Because all three share it, a call to any one of them blocks the other two for one second.
     * It starts at 0, so the first call always passes.
     */
    private long lastClickTime;
    private static final String TAG = "TvPaymentService";

    /**
     * Key names registered with the safe logger as sensitive in initSafeLog, together with the
     * semi_hidden strategy. Several names appear in more than one casing.
     */
    private static final String[] SENSITIVE_WORDS = new String[]{
            "appId", "AppId", "authToken", "signType", "imsi", "imei",
            "phoneNumber", "authToken", "deviceId", "subimsi", "subPhoneNum",
            "simCntryIso", "simOprtrName", "ntwkCntryIso",
            "ntwkOprtrName", "userId", "amount", "amountExcludeVAT",
            "appKey", "appSecretDigest", "note", "model",
            "AppKey", "AppSecretDigest", "tradeNo", "netSubtypeName",
            "lastAuthToken", "productId", "receiver", "content",
            "consumeStreamId", "thirdAppName", "productName",
            "currency", "notifyUrl", "carrier",
            "southAppId", "southAppSecret",
            "southAppVersion", "macAddr", "channelId", "iccid",
            "phoneType", "thirdAppKey",
            "key", "portalOneAddr", "portalOnePort", "SdkVersion",
            "EdataReportInterval", "isHttps",
            "PHONENUMBER", "IMSI", "language", "deviceType", "uin",
            "downloadUrl", "fileHash", "hash", "url", "x-token","x-userId"
    };

    public TvPaymentService(Context context) {
        this.mApplicationContext = context;
    }

    @Override
    public void Init(int apVersion, AppInfo appInfo,
                     final PaymentCallback<Integer> serviceCallback) {
        Logger.i(TAG, "init do");
        // Set before any check, so the platform service holds a context even when Init rejects its
        // input. SdkConfig and SDKChannelConfig open their raw resources through this context.
        AbilityServiceFactory.getInstance().getPlatformService().setContext(mApplicationContext);
        // With a null AppInfo the error goes to the callback. If the callback is also null,
        // nothing is reported and the method only logs its end.
        if (appInfo==null) {
            if(serviceCallback != null) {
                serviceCallback.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_PARAM, null);
                return;
            }
        }else {
            // Logs go under TvSDK/log on external storage, in a subfolder named after the host
            // package when one is found. For example, package com.example.tv gives
            // .../TvSDK/log/com.example.tv.
            String name = PaymentTools.getPackageName(appInfo.getCtx());
            String logDir = Environment.getExternalStorageDirectory() + "/TvSDK/log";
            if (!StringUtil.isEmpty(name)) {
                logDir = logDir + "/" + name;
            }
            Logger.setBaseDir(logDir);
            // A debuggable host app gets DEBUG level with console output; any other build gets
            // INFO with console output turned off.
            if (PaymentTools.isApkDebugable(appInfo.getCtx())) {
                Logger.setLogLevel(Log.DEBUG);
                Logger.setWriteConsole(true);
            } else {
                Logger.setLogLevel(Log.INFO);
                Logger.setWriteConsole(false);
            }
            Logger.enable(true);
            // Logging and the safe logger are set up before the callback and fields are checked,
            // so they are in place even when Init then returns early.
            initSafeLog();
            // Without a callback there is nowhere to send the init result, so InitImpl is never
            // reached.
            if (null == serviceCallback) {
                Logger.d(TAG, "init serviceCallback == null");
                return;
            }
            if (appInfo.getCtx() == null
                    || StringUtil.isEmpty(appInfo.getAppId())
                    || StringUtil.isEmpty(appInfo.getAppKey())) {
                serviceCallback.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_PARAM, null);
                return;
            }
            // Further field rules are left to DataHandler; any failure there maps to the same
            // parameter error.
            if (!DataHandler.checkInitParams(appInfo)) {
                serviceCallback.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_PARAM, null);
                return;
            }
            InitImpl.getInstance().doInit(apVersion, appInfo, serviceCallback);
        }
        Logger.i(TAG, "init end");
        return;
    }

    @Override
    public int uniPayExt(final Payment payment, Context context,
                         final PaymentCallback<PayResult> payListener) {
        Logger.i(TAG, "UniPayExt do");
        // The throttle is shared with subsPay and cancelCyclePay. For example, if the last
        // accepted call was at 10000 ms, a call at 10800 ms is only 800 apart and returns 0
        // without touching payListener; a call at 11001 ms passes and becomes the new
        // lastClickTime. The time is stored before any parameter check, so a call that is rejected
        // later still starts a new window.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        Logger.d(TAG, "currentTime=" + currentTime);
        int resultCode = 0;
        // 为了防止用户多次点击
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
        } else {
            Logger.d(TAG, "UniPayExt force click");
            return resultCode;
        }
        // A null listener returns 0, the same value as success, because there is nowhere to send
        // the result.
        if (payListener == null) {
            Logger.d(TAG, "UniPayExt serviceCallback == null");
            return resultCode;
        }
        // An amount of zero passes; only negative amounts are refused here.
        if (payment == null
                || StringUtil.isEmpty(payment.getTradeNo())
                || StringUtil.isEmpty(payment.getProductId())
                || StringUtil.isEmpty(payment.getSubject())
                || payment.getAmount() < 0) {
            payListener.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_PARAM, null);
            return DynamicErrorCode.COM_PLATFORM_ERROR_PARAM;
        }
        if(!DataHandler.checkUnipayParams(payment)){
            payListener.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_PARAM, null);
            return DynamicErrorCode.COM_PLATFORM_ERROR_PARAM;
        }
        // A null context falls back to the application context given to the constructor.
        if (context == null) {
            context = mApplicationContext;
        }
        // A return of 0 here only means the checks passed and PayImpl received the request.
        PayImpl.getInstance().doUniPayExt(payment, context, payListener);
        Logger.i(TAG, "UniPayExt end");
        return resultCode;
    }

    @Override
    public int subsPay(final CyclePayment cyclePayment, Context context,
                       final PaymentCallback<PayResult> payListener) {
        Logger.i(TAG, "subsPay do");
        long currentTime = Calendar.getInstance().getTimeInMillis();
        Logger.d(TAG, "currentTime=" + currentTime);
        int resultCode = 0;
        // 为了防止用户多次点击
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
        } else {
            Logger.d(TAG, "subsPay force click");
            return resultCode;
        }
        if (payListener == null) {
            Logger.d(TAG, "subsPay serviceCallback == null");
            return resultCode;
        }
        // Unlike uniPayExt, no subject or amount is checked here; the remaining field rules sit in
        // DataHandler.checkSubsPayParams.
        if (cyclePayment == null
                || StringUtil.isEmpty(cyclePayment.getTradeNo())
                || StringUtil.isEmpty(cyclePayment.getProductId())
                ) {
            payListener.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_PARAM, null);
            return DynamicErrorCode.COM_PLATFORM_ERROR_PARAM;
        }
        if(!DataHandler.checkSubsPayParams(cyclePayment)){
            payListener.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_PARAM, null);
            return DynamicErrorCode.COM_PLATFORM_ERROR_PARAM;
        }
        if (context == null) {
            context = mApplicationContext;
        }
        PayImpl.getInstance().doSubsPay(cyclePayment, context, payListener);
        Logger.i(TAG, "subsPay end");
        return resultCode;
    }

    @Override
    public int cancelCyclePay(final String tradeNo, Context context,
                              final PaymentCallback<PayResult> payListener) {
        Logger.i(TAG, "cancelCyclePay do");
        long currentTime = Calendar.getInstance().getTimeInMillis();
        Logger.d(TAG, "currentTime=" + currentTime);
        int resultCode = 0;
        // 为了防止用户多次点击
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
        } else {
            Logger.d(TAG, "cancelCyclePay force click");
            return resultCode;
        }
        if (payListener == null) {
            Logger.d(TAG, "cancelCyclePay serviceCallback == null");
            return resultCode;
        }
        if (StringUtil.isEmpty(tradeNo)) {
            payListener.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_PARAM, null);
            return DynamicErrorCode.COM_PLATFORM_ERROR_PARAM;
        }
        // A true result from checkMaxLength with limit 64 rejects the trade number.
        if (PaymentTools.checkMaxLength(tradeNo, 64)) {
            payListener.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_PARAM, null);
            return DynamicErrorCode.COM_PLATFORM_ERROR_PARAM;
        }
        if (context == null) {
            context = mApplicationContext;
        }
        PayImpl.getInstance().doCancel(tradeNo, context, payListener);
        Logger.i(TAG, "cancelCyclePay end");
        return resultCode;
    }

    @Override
    public int queryPayment(final QueryPayment queryPayment,
                            Context context,
                            final PaymentCallback<PaymentState> paymentListener) {
        Logger.i(TAG, "queryPayment do");
        int resultCode = 0;
        // There is no click throttle here, so repeated queries are not suppressed.
        if (paymentListener == null) {
            Logger.d(TAG, "QueryPayment serviceCallback == null");
            return resultCode;
        }
        if (queryPayment == null
                || StringUtil.isEmpty(queryPayment.getTradeNo())) {
            paymentListener.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_PARAM, null);
            return DynamicErrorCode.COM_PLATFORM_ERROR_PARAM;
        }
        if(!DataHandler.checkQueryParams(queryPayment)){
            paymentListener.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_PARAM, null);
            return DynamicErrorCode.COM_PLATFORM_ERROR_PARAM;
        }

        // Network state is read from the application context, not from the context passed in. An
        // offline device gets the online-check failure code rather than a parameter error.
        if (!PaymentTools.isNetworkConnect(mApplicationContext)) {
            Logger.d(TAG, "queryPayment network error");
            paymentListener.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_ONLINE_CHECK_FAILURE, null);
            return DynamicErrorCode.COM_PLATFORM_ERROR_ONLINE_CHECK_FAILURE;
        }
        if (context == null) {
            context = mApplicationContext;
        }
        PayImpl.getInstance().doQueryPayment(queryPayment, context,
                paymentListener);
        Logger.i(TAG, "queryPayment end");
        return resultCode;
    }

    @Override
    public int authPermission(String productId, String productType,
                              PaymentCallback<AuthResult> authListener) {
        // Delegates to the four-argument version with a null contentId.
        return authPermission(productId, productType, null, authListener);
    }

    @Override
    public int authPermission(String productId, String productType,
                              String contentId, PaymentCallback<AuthResult> authListener) {
        int resultCode = 0;
        Logger.i(TAG, "authPermission start.");
        // Every parameter error in this method uses the literal -5 rather than a DynamicErrorCode
        // constant. A null listener returns -5 without any callback.
        if (authListener == null) {
            Logger.d(TAG, "authForPaymentListener = null");
            return -5;
        }
        if (StringUtil.isEmpty(productId)) {
            authListener.onResult(-5, null);
            return -5;
        }
        // Product id and content id share a limit of 32 through checkMaxLength; a true result
        // rejects the value.
        if (PaymentTools.checkMaxLength(productId, 32)) {
            authListener.onResult(-5, null);
            return -5;
        }
        if (!DataHandler.isCorrectType(productType)){
            authListener.onResult(-5, null);
            return -5;
        }
        if (PaymentTools.checkMaxLength(contentId, 32)) {
            authListener.onResult(-5, null);
            return -5;
        }
        if (!PaymentTools.isNetworkConnect(mApplicationContext)) {
            Logger.d(TAG, "authForPayment network error");
            // A missing network is reported as -9991 to both the listener and the caller.
            authListener.onResult(-9991, null);
            return -9991;
        }
        // Unlike the pay methods, authorisation is handed to InitImpl rather than PayImpl.
        InitImpl.getInstance().doAuthPermission(productId, productType, contentId,
                authListener);
        Logger.i(TAG, "authPermission end.");
        return resultCode;
    }

    @Override
    public String getSDKVersion() {
        // The version, login uin and destroy calls pass straight through to the InitImpl
        // singleton.
        return InitImpl.getInstance().getSDKVersion();
    }

    @Override
    public String getLoginUin() {
        return InitImpl.getInstance().getLoginUin();
    }

    @Override
    public void destroy() {
        InitImpl.getInstance().destroy();
    }

    private void initSafeLog() {
        // The safe logger from the ability service factory is stored in CacheData, where other
        // code reads it via getSafeLogger. It is then given the sensitive key list and the
        // semi_hidden strategy.
        ISafeLogger log = AbilityServiceFactory.getInstance().getSafeLoggerService();
        CacheData.setSafeLogger(log);
        CacheData.getSafeLogger().initSensitiveWords(SENSITIVE_WORDS);
        CacheData.getSafeLogger().setSafeLogStrategy("semi_hidden");
    }
}
