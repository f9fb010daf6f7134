/*
 * Runs the payment SDK's startup, payment-permission checks and plug-in upgrades from one shared
 * instance. doInit signs the app's parameters and init sends them through TVSDKLogic; the reply
 * comes back later through initCallback, which hands it to the stored listener, marks the SDK as
 * initialised and, on success, starts the plug-in upgrade flow. doAuthPermission works the same
 * way through authForPayment and authForPaymentCallback. Listeners, the parsed init response and
 * the upgrade objects live in fields between a request and its callback, while the init, reminder
 * and forced-upgrade flags are kept in SharePerfConfig. doInit must succeed before
 * doAuthPermission can do anything.
 */
package com.sdk.plugable.TvPayment.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.elrotec.plugable.api.TvPayment.PaymentCallback;
import com.elrotec.plugable.api.TvPayment.model.AppInfo;
import com.elrotec.plugable.api.TvPayment.model.AuthResult;
import com.elrotec.plugable.api.ability.upgrade.IServiceUpgrade;
import com.elrotec.plugable.api.ability.upgrade.PluginInfo;
import com.elrotec.plugable.api.ability.upgrade.ServiceBlockCallback;
import com.elrotec.plugable.api.ability.upgrade.UpgradeCallback;
import com.elrotec.plugable.api.ability.upgrade.UpgradeInfo;
import com.sdk.plugable.TvPayment.conf.ErrorCode;
import com.sdk.plugable.TvPayment.conf.PaymentTools;
import com.sdk.plugable.TvPayment.conf.SDKChannelConfig;
import com.sdk.plugable.TvPayment.conf.SdkConfig;
import com.sdk.plugable.TvPayment.conf.data.InterfaceUrl;
import com.sdk.plugable.TvPayment.conf.data.SharePerfConfig;
import com.sdk.plugable.TvPayment.impl.callback.DownLoadCallback;
import com.sdk.plugable.TvPayment.impl.callback.ForceUpgradeCallback;
import com.sdk.plugable.TvPayment.impl.callback.UpdateRemiderCallback;
import com.sdk.plugable.TvPayment.server.HttpHeadConfig;
import com.sdk.plugable.TvPayment.server.ServerUrl;
import com.sdk.plugable.TvPayment.server.TVSDKLogic;
import com.sdk.plugable.TvPayment.server.listener.AuthForPaymentListener;
import com.sdk.plugable.TvPayment.server.listener.OnInitListener;
import com.sdk.plugable.TvPayment.server.model.DynamicErrorCode;
import com.sdk.plugable.TvPayment.server.model.HttpRespHeadModel;
import com.sdk.plugable.TvPayment.server.model.InitRequestModel;
import com.sdk.plugable.TvPayment.server.model.InitRespModel;
import com.sdk.plugable.TvPayment.server.model.InvokeCode;
import com.sdk.plugable.TvPayment.server.model.PluginInfos;
import com.sdk.plugable.TvPayment.server.model.UpgradeInfoModel;
import com.sdk.plugable.TvPayment.ui.activity.ForceUpgradeActivity;
import com.sdk.plugable.TvPayment.ui.activity.UpdateRemiderActivity;
import com.sdk.plugable.TvPayment.ui.service.WebViewLoadService;
import com.sdk.plugable.ability.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理登录完成前的行为
 * <p/>
 */

public class InitImpl {
    private static final String TAG = "InitImpl";

    /**
     * Created eagerly. Every caller shares this one object, so its fields carry state from each
     * request to its callback.
     */
    private static InitImpl instance = new InitImpl();
    /**
     * Set by doInit only while still null, so the context of the first AppInfo is kept across
     * later inits. doAuthPermission, authForPayment and getSDKVersion read it.
     */
    public Context context;

    public static InitImpl getInstance() {
        return instance;
    }

    /**
     * setDownloadCallback only ever replaces this with a non-null value.
     */
    private DownLoadCallback downloadCallback = null;

    /**
     * Built by doUpdateDynamic and reused when the forced-upgrade screen asks to download again.
     */
    private UpgradeInfo upgradeInfo = null;

    /**
     * 初始化参数集合
     */
    private InitRequestModel initRequestModel;

    /**
     * 初始化回调
     */
    private OnInitListener initListener = null;

    /**
     * 初始化相应参数实体bean
     */
    public InitRespModel initRespModel = null;

    /**
     * Fetched in doUpdateDynamic and reused by the forced-upgrade screen's download action.
     */
    private IServiceUpgrade serviceUpgrade = null;
    /**
     * Holds only the latest listener. Each authForPayment call overwrites it, so
     * authForPaymentCallback answers the most recent request.
     */
    private AuthForPaymentListener authForPaymentListener;

    /**
     * Number of plug-ins downloaded successfully since the last resetParams. A forced upgrade
     * compares it with the size of the plug-in list.
     */
    private int pluginNum = 0;

    /**
     * Signs the app id and timestamp with the app key and sends them through init. The listener
     * turns the JSON reply into an SDK code. On "000000" it also saves the app key and sets the
     * stored init flag. A null, unparsable or code-less reply gives COM_PLATFORM_ERROR_UNKNOWN.
     * appInfo.getCtx() must be an Activity because it is cast before init is called.
     */
    public void doInit(final int nFlag,
                       final AppInfo appInfo,
                       final PaymentCallback<Integer> callback) {

        Logger.d(TAG, "Init start " + Utils.getUTCTime("yyyyMMddHHmmssSSS"));
        // Only the first context is kept, so a later doInit with another context does not replace
        // it.
        if (this.context == null) {
            this.context = appInfo.getCtx();
        }
        // Clears the init and forced-upgrade flags before the request, so a failed init leaves the
        // SDK marked as not initialised.
        resetParams(appInfo.getCtx());
        CacheData.getSafeLogger().printSafeString(TAG, appInfo.toString());
        // 获取时间戳
        String timestamp = Utils.getUTCTime("yyyyMMddHHmmss");
        // The same timestamp goes into the payload and the signature, so the two match.
        String initParams = DataHandler.packInitParams(appInfo.getAppId(), timestamp);

        // The signature from Utils.createSign covers the app key, the packed params and the
        // timestamp, and is labelled HMACSHA256 for the server.
        init((Activity) appInfo.getCtx(), initParams, "HMACSHA256", Utils.createSign(appInfo.getAppKey(), initParams, timestamp), new OnInitListener() {
            @Override
            public void onResult(String result, String signType, String sign) {
                Logger.d(TAG, "doInit onResult");
                CacheData.getSafeLogger().printSafeJson(TAG, result);
                // A null result gets the generic unknown error, not a parsed code.
                if (result == null) {
                    callback.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_UNKNOWN, null);
                    return;
                }

                String resultCode = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing resultCode leaves the variable null, so the else branch reports
                    // the unknown error.
                    if (jsonObject.has("resultCode")) {
                        resultCode = jsonObject.getString("resultCode");
                    }

                    if (!TextUtils.isEmpty(resultCode)) {
                        // Only this code stores the app key, which doAuthPermission later reads
                        // back to sign its requests.
                        if ("000000".equals(resultCode)) {
                            SharePerfConfig.saveAppkey(InitImpl.this.context, appInfo.getAppKey());
                            SharePerfConfig.setIsInit(InitImpl.this.context, true);
                        }
                        // Every non-empty code, success included, is translated by
                        // ErrorCode.serverToSdkCode.
                        callback.onResult(ErrorCode.serverToSdkCode(resultCode), null);
                    } else {
                        callback.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_UNKNOWN, null);
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "InitonResult error", e);
                    callback.onResult(DynamicErrorCode.COM_PLATFORM_ERROR_UNKNOWN, null);
                }
            }
        });
    }

    /**
     * Checks that the SDK is initialised, then signs the product and content ids with the saved
     * app key and sends them through authForPayment. The listener gets -5 on a null result, 0 with
     * no details when the parsed code is zero, and otherwise the mapped code together with the
     * parsed AuthResult.
     */
    public void doAuthPermission(String productId, String productType, String contentId, PaymentCallback<AuthResult> authListener) {

        // Both the in-memory response and the stored flag are required. After destroy,
        // initRespModel is null, so this returns -11 until the next successful init.
        if (initRespModel == null || !SharePerfConfig.getIsInit(context)) {
            Logger.d(TAG, "queryPayment sdk not initialized COM_PLATFORM_ERROR_HAS_NOT_LOGIN :" + "-11");
            authListener.onResult(-11, null);
            return;
        }
        String initParams = DataHandler.packNewAuthForPaymentParams(productId, productType, contentId);
        String appkey = SharePerfConfig.getAppeky(context);
        String timestamp = Utils.getUTCTime("yyyyMMddHHmmss");
        // Signed the same way as doInit, but with the app key saved when init succeeded.
        String sign = Utils.createSign(appkey, initParams, timestamp);
        authForPayment(initParams, "HMACSHA256", sign, new AuthForPaymentListener() {
            @Override
            public void onResult(String result, String signType, String sign) {
                Logger.d(TAG, "authForPayment AuthForPaymentListener req params : " + result + "  :" + signType + " :" + sign);
                if (result == null) {
                    authListener.onResult(-5, null);
                    return;
                }
                AuthResult info = DataHandler.parseAuthForPayment(result);
                // resultCode is read as an integer, so "000000" gives 0 and counts as success.
                if (info != null && !StringUtil.isEmpty(info.resultCode)) {
                    int code = Integer.valueOf(info.resultCode);
                    if (code == 0) {
                        authListener.onResult(0, null);
                        return;
                    }
                }
                // For non-zero codes the parsed AuthResult is passed on with the mapped SDK code.
                authListener.onResult(ErrorCode.serverToSdkCode(info.resultCode), info);
            }
        });
    }


    /**
     * 查询是否可以计费接口
     *
     * @param requestData           请求内容
     * @param signType              签名方式
     * @param sign                  签名
     * @param authForPaymentListener 结果回调
     */
    private void authForPayment(String requestData, String signType, String sign, AuthForPaymentListener authForPaymentListener) {

        // With no listener nothing is sent and no one is told.
        if (authForPaymentListener == null) {
            Logger.d(TAG, "authForPayment authForPaymentListener == null");
            return;
        }

        // Stored before the checks below, so authForPaymentCallback can find it when the reply
        // arrives.
        this.authForPaymentListener = authForPaymentListener;
        Context context = AbilityServiceFactory.getInstance().getPlatformService().getContext();
        // The network check uses the platform context, not this.context.
        if (!PaymentTools.isNetworkConnect(context)) {
            Logger.d(TAG, "authForPayment network error");
            authForPaymentListener.onResult(ErrorCode.getNetWorkError(), null, null);
            return;
        }

        // When the stored forced-upgrade flag is set, this opens the upgrade screen and returns
        // true. The request is then dropped and the listener is never called.
        if (getInstance().jumpToDynamicForceUpgrade(false)) {
            return;
        }

        // Asynchronous call. The result comes back through authForPaymentCallback, which reads the
        // stored listener.
        TVSDKLogic.getInstance().authForPayment(this.context,
                "authPermission",
                ServerUrl.getPortalONEHttpAddr() + "/OneServer/sdk/authPermission",
                requestData,
                HttpHeadConfig.getCommonHeadMap(sign, signType));
    }


    /**
     * 初始化接口
     *
     * @param activity     启动执行的类
     * @param requestData  请求内容
     * @param signType     签名方式
     * @param sign         签名
     * @param initListener 结果回调
     */
    private void init(Activity activity, String requestData, String signType, String sign, OnInitListener initListener) {

        // Platform context, used only for the network check below.
        Context context = AbilityServiceFactory.getInstance().getPlatformService().getContext();

        if (initListener == null) {
            Logger.d(TAG, "init onInitListener == null");
            return;
        }

        // 校验入参
        if (activity == null || requestData == null || PaymentTools.isEmptyStr(signType) || PaymentTools.isEmptyStr(sign)) {
            // A missing activity, request data, sign type or sign is reported through the listener
            // as a parameter error, and nothing is sent.
            initListener.onResult(ErrorCode.getCallbackError(ErrorCode.PARAM_ERROR), null, null);
            return;
        }

        if (!PaymentTools.isNetworkConnect(context)) {
            Logger.d(TAG, "init network error");
            initListener.onResult(ErrorCode.getNetWorkError(), null, null);
            return;
        }

        CacheData.getSafeLogger().printSafeJson(TAG, requestData);
        // Must run before initHttpHead, which reads the app id from this model.
        initRequestModel = DataHandler.parserInitParams(activity, requestData, sign, signType);

        //保存监听
        this.initListener = initListener;

        //初始化动态配置参数
        SdkConfig.loadSystemConfig(activity);
        // Both configs are loaded before the request, so the version log and the headers see
        // current values.
        SDKChannelConfig.loadSystemConfig(activity);
        Logger.d(TAG, "current sdk dynamic version is :" + SdkConfig.SdkVersion
                + " , static version is :" + SDKChannelConfig.getSdkStaticVersion());

        // Headers are set up before the request that uses them.
        initHttpHead(AbilityServiceFactory.getInstance().getPlatformService().getContext());
        // Asynchronous call. The reply is delivered to initCallback, which uses the listener
        // stored above.
        TVSDKLogic.getInstance().init(activity,
                InvokeCode.INIT,
                ServerUrl.getPortalONEHttpAddr() + InterfaceUrl.SDKSERVER_LOGIN,
                requestData,
                HttpHeadConfig.getInitHeadMap(sign, signType));
        Logger.d(TAG, "Init TV end " + Utils.getUTCTime("yyyyMMddHHmmssSSS"));
    }

    /**
     * 初始化请求头参数
     *
     * @param context 上下文
     */
    private void initHttpHead(Context context) {
        //设置UserId
        HttpHeadConfig.setUserId(context);
        //设置CarrierId
        HttpHeadConfig.setCarrierId(context);
        // Depends on initRequestModel, so initHttpHead only works after init has parsed the
        // request.
        HttpHeadConfig.setAppid(initRequestModel.getAppId());
        HttpHeadConfig.setMac();
    }

    /**
     * 初始化回调
     *
     * @param resultCode 返回码
     * @param result     返回内容
     * @param httpHead   请求头
     */
    public void initCallback(int resultCode, String result, HashMap<String, String> httpHead) {
        // Stores the response signature in initSignInfo on every call, even when no listener is
        // waiting.
        Logger.d(TAG, "initCallback in");
        CacheData.getSafeLogger().printSafeJson(TAG, result);
        // The success branch below needs both HTTP_SUCCESS and parsed signature headers.
        initSignInfo = DataHandler.parseHttpRespHead(httpHead);

        if (initListener != null) {
            //请求成功
            if ((resultCode == ErrorCode.HTTP_SUCCESS) && (initSignInfo != null)) {
                // Kept in a field. doAuthPermission needs it to be non-null, and doUpdateDynamic
                // reads upgrade data from it.
                initRespModel = DataHandler.parseRespModel(result);
                // The listener runs before doUpdateDynamic, so doInit's callback sees the result
                // before any upgrade starts.
                initListener.onResult(result, initSignInfo.signType, initSignInfo.sign);

                if (initRespModel != null) {
                    CacheData.getSafeLogger().printSafeString(TAG, ("initCallback initRespModel = " + initRespModel.toString()));
                    if (PaymentTools.isResultCodeSuccess(initRespModel.resultCode)) {
                        SharePerfConfig.setIsInit(AbilityServiceFactory.getInstance().getPlatformService().getContext(), true);
                        // Upgrades start only when the business result code counts as success.
                        doUpdateDynamic();
                    }
                }

                // WebViewLoadService starts on every signed HTTP success, even when the business
                // result code is a failure.
                Context mContext = AbilityServiceFactory.getInstance().getPlatformService().getContext();
                if (mContext != null) {
                    Intent i = new Intent(mContext, WebViewLoadService.class);
                    mContext.startService(i);
                }
            } else if ((resultCode == 408) || (resultCode == 1002)) {
                // 408 and 1002 both count as a timeout. Any other status or missing signature
                // counts as a network error.
                initListener.onResult(ErrorCode.getCallbackError(ErrorCode.REQUEST_TIMEOUT), null, null);
            } else {
                initListener.onResult(ErrorCode.getCallbackError(ErrorCode.NETWORK_ERROR), null, null);
            }
        }

        Logger.d(TAG, "initCallback out");
    }

    /**
     * 查询计费权限接口回调
     *
     * @param resultCode 返回码
     * @param result     返回内容
     * @param httpHead   请求头
     */
    public void authForPaymentCallback(int resultCode, String result, HashMap<String, String> httpHead) {

        // Same as initCallback, but it stores no response model and checks for a literal 200.
        Logger.d(TAG, "queryAuthForPaymentCallback result : " + result);

        HttpRespHeadModel signInfo = DataHandler.parseHttpRespHead(httpHead);
        if (authForPaymentListener != null) {
            //请求成功
            if ((resultCode == 200) && (signInfo != null)) {
                // Forwards the raw result with the signature parsed from the headers.
                authForPaymentListener.onResult(result, signInfo.signType, signInfo.sign);
            } else if ((resultCode == 408) || (resultCode == 1002)) {
                authForPaymentListener.onResult(ErrorCode.getCallbackError("000104"), null, null);
            } else {
                authForPaymentListener.onResult(ErrorCode.getCallbackError("000001"), null, null);
            }
        }
    }

    /**
     * Called at the start of each doInit. Zeroing the count makes a forced upgrade count its
     * plug-ins from scratch.
     */
    public void resetParams(Context activity) {
        // 重置静默升级插件个数
        pluginNum = 0;

        SharePerfConfig.setIsInit(activity, false);
        // Clearing this stops authForPayment from being blocked by a forced upgrade left over from
        // an earlier init.
        SharePerfConfig.setIsNeedDynamicForceUpgrade(activity, false);
    }

    /**
     * 初始化响应头中的签名信息
     */
    public HttpRespHeadModel initSignInfo = null;

    /**
     * 执行强制升级或静默升级更新动态
     */
    private void doUpdateDynamic() {
        // Stops quietly when there is no response, no upgrade info or no plug-in list. Otherwise
        // it builds an UpgradeInfo from the server data, adds device headers to the platform's
        // upgrade service and starts the download.
        Logger.i(TAG, "DoUpdateDynamic start.");
        if (initRespModel == null) {
            Logger.w(TAG, "initRespModel is null");
            return;
        }

        // Comes from the init response stored by initCallback.
        UpgradeInfoModel upgradeInfoModel = initRespModel.upgradeInfo;
        if (upgradeInfoModel == null) {
            Logger.i(TAG, "no upgrade info");
            return;
        }

        List<PluginInfos> pluginInfoLst = upgradeInfoModel.pluginInfosList;
        if ((pluginInfoLst == null) || pluginInfoLst.isEmpty()) {
            Logger.i(TAG, "no plugin info upgrade");
            return;
        }

        //提示设备的提示更新版本号与下发版本号不一致时，置提示更新提示为true
        if (!SharePerfConfig.getUpdateRemiderVersion(AbilityServiceFactory.getInstance().getPlatformService().getContext())
                .equals(initRespModel.sdkUpdateVersion)) {
            // A reminder dismissed with onCancel stays off until the server sends a different
            // sdkUpdateVersion from the one saved then.
            SharePerfConfig.setUpdateRemiderState(AbilityServiceFactory.getInstance().getPlatformService().getContext(), true);
        }

        // 处理更新模型
        upgradeInfo = new UpgradeInfo();
        // "1"为强制升级
        upgradeInfo.setUpgradeType("1".equals(initRespModel.upgradeInfo.mndtryUpdt) ? UpgradeInfo.UpgradeType.force : UpgradeInfo.UpgradeType.remind);

        // Copies url, hash, name and version from each server entry in order.
        List<PluginInfo> pluginInfos = new ArrayList<PluginInfo>();
        for (PluginInfos serverPluginInfo : pluginInfoLst) {
            PluginInfo pluginInfo = new PluginInfo();
            pluginInfo.setDownloadUrl(serverPluginInfo.url);
            pluginInfo.setFileHash(serverPluginInfo.hash);
            pluginInfo.setName(serverPluginInfo.name);
            pluginInfo.setVersion(serverPluginInfo.version);
            pluginInfos.add(pluginInfo);
        }
        // The size of this list is the target that pluginNum must reach before a forced upgrade
        // opens its screen.
        upgradeInfo.setPluginInfoLst(pluginInfos);

        CacheData.getSafeLogger().printSafeString(TAG, upgradeInfo.toString());

        // 通过平台服务获取升级服务
        serviceUpgrade = AbilityServiceFactory.getInstance().getUpdateService();

        // Without an upgrade service nothing is downloaded, but upgradeInfo is already set.
        if (serviceUpgrade == null) {
            Logger.w(TAG, "updt dyn, no upgrd service");
            return;
        }

        // 填入http头
        serviceUpgrade.addHttpHeader("x-mac", HttpHeadConfig.getMac());
        // Device headers are added to the shared upgrade service before the download starts.
        serviceUpgrade.addHttpHeader("x-imei", PaymentTools.getImei(AbilityServiceFactory.getInstance().getPlatformService().getContext()));
        serviceUpgrade.addHttpHeader("x-deviceid", PaymentTools.getDeviceId(AbilityServiceFactory.getInstance().getPlatformService().getContext()));
        serviceUpgrade.addHttpHeader("x-model", PaymentTools.getPhoneModel());
        serviceUpgrade.addHttpHeader("x-vendor", PaymentTools.getPhoneVendor());

        // 执行插件升级
        downloadPlugin(serviceUpgrade, upgradeInfo);
    }

    /**
     * Passes the upgrade to the service along with a callback that counts downloads and handles
     * reminders. The forced-upgrade screen's download action calls it again with the stored
     * fields.
     */
    private void downloadPlugin(IServiceUpgrade serviceUpgrade, UpgradeInfo upgradeInfo) {

        Logger.d(TAG, "downloadPlugin in");
        // Null arguments end the call, for example when the download action runs before
        // doUpdateDynamic has set the fields.
        if (serviceUpgrade == null || upgradeInfo == null) {
            Logger.d(TAG, "no serviceUpgrade or no upgradeInfo.");
            return;
        }
        serviceUpgrade.upgrade(upgradeInfo, new UpgradeCallback() {

            @Override
            public void onPluginDownloadError(PluginInfo pluginInfo) {
                Logger.d(TAG, "onPluginDownloadError");
            }

            @Override
            public void onPluginDownloadSuccess(PluginInfo pluginInfo) {
                // Counts only successes. Errors are logged and not retried. A forced upgrade opens
                // its screen once every plug-in has downloaded.
                pluginNum++;
                // Remind upgrades only log. For a forced upgrade of 3 plug-ins, the third success
                // makes pluginNum 3 and opens the forced screen.
                if (upgradeInfo.getUpgradeType().equals(UpgradeInfo.UpgradeType.remind)) {
                    Logger.d(TAG, "onPluginDownloadSuccess PluginInfo :" + pluginInfo);
                } else if (pluginNum == upgradeInfo.getPluginInfoLst().size()) {
                    jumpToDynamicForceUpgrade(true);
                }
            }

            @Override
            public void onPluginDownloadStart(PluginInfo pluginInfo) {

                Logger.d(TAG, "onPluginDownloadStart in");
            }

            @Override
            public void onUpgradeForce(UpgradeInfo upgradeInfo) {
                // Logs only.
                Logger.d(TAG, "onPluginDownloadStart success");
            }

            @Override
            public void onUpgradeRemind(UpgradeInfo upgradeInfo, ServiceBlockCallback blockCallback) {

                Logger.d(TAG, "onUpgradeRemind in");
                // While the reminder state is set, the user is asked first; otherwise the upgrade
                // continues without waiting.
                final Context mContext = AbilityServiceFactory.getInstance().getPlatformService().getContext();
                if (!SharePerfConfig.getUpdateRemiderState(mContext)) {
                    blockCallback.onContinue();
                    return;
                }
                // Read now, so onCancel saves the version that was current when the reminder
                // appeared.
                final String sdkUpdateVersion = initRespModel.sdkUpdateVersion;
                // The callback is handed to the screen before the screen is started.
                UpdateRemiderActivity.setRemiderCallback(new UpdateRemiderCallback() {
                    @Override
                    public void onDownload() {
                        blockCallback.onContinue();
                    }

                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onCancel() {
                        // Stops the asking for this version.
                        SharePerfConfig.setUpdateRemiderState(mContext, false);
                        SharePerfConfig.setUpdateRemiderVersion(mContext, sdkUpdateVersion);
                    }
                });
                // FLAG_ACTIVITY_NEW_TASK lets the screen start from the platform context, which
                // need not be an Activity.
                Intent it = new Intent(mContext, UpdateRemiderActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(it);
            }
        });
        Logger.d(TAG, "downloadPlugin out");
    }

    /**
     * Opens the forced-upgrade screen when a forced download has just finished or the stored flag
     * asks for it, and returns whether it did. Cancelling sets the stored flag, so every later
     * authForPayment opens the screen again and is blocked. Download reruns downloadPlugin.
     */
    public boolean jumpToDynamicForceUpgrade(boolean isDynamicDownFinish) {
        final Context mContext = AbilityServiceFactory.getInstance().getPlatformService().getContext();
        boolean isNeed = SharePerfConfig.getIsNeedDynamicForceUpgrade(mContext);
        Logger.d(TAG, "jumpToDynamicForceUpgrade isDynamicDownFinish = " + isDynamicDownFinish + "isNeed = " + isNeed);
        if (isDynamicDownFinish || isNeed) {
            ForceUpgradeCallback mForceCallback = new ForceUpgradeCallback() {
                @Override
                public void onCancel() {
                    //设置强制升级
                    SharePerfConfig.setIsNeedDynamicForceUpgrade(mContext, true);
                }

                @Override
                public void onDownload() {
                    // Uses the fields from the last doUpdateDynamic. If they are null,
                    // downloadPlugin returns without doing anything.
                    downloadPlugin(serviceUpgrade, upgradeInfo);
                }
            };

            Intent it = new Intent(mContext, ForceUpgradeActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(it);
            // A static setter, so the screen uses whichever callback was registered last.
            ForceUpgradeActivity.setForceUpgradeCallback(mForceCallback);
            return true;
        } else {
            return false;
        }
    }


    /**
     * 设置下载进度的回调函数
     *
     * @param downloadCallback
     */
    public void setDownloadCallback(DownLoadCallback downloadCallback) {
        // A null argument is ignored and any earlier callback is kept.
        if (downloadCallback != null) {
            this.downloadCallback = downloadCallback;
        }
    }

    /**
     * Loads the channel config lazily when no static version is known and a context exists. If no
     * context is stored yet, the unloaded value is returned.
     */
    public String getSDKVersion() {
        Logger.i(TAG, "getSDKVersion start.");
        // 读取sdk的配置信息
        if (PaymentTools.isEmptyStr(SDKChannelConfig.getSdkStaticVersion()) && context != null) {
            SDKChannelConfig.loadSystemConfig(context);
        }

        return SDKChannelConfig.getSdkStaticVersion();
    }

    public void setDexPath(String dexPath) {
    }

    /**
     * 清除计费组件相关内存数据，退出或退登时使用
     */
    public void destroy() {
        // Does nothing if no init response is held. Otherwise it clears the stored init flag and
        // the response, so doAuthPermission fails until the next init. Listeners and upgrade
        // fields are left as they are.
        Logger.i(TAG, "destroy start");

        if (initRespModel == null) {
            Logger.w(TAG, "destroy initRespModel is null");
            return;
        }
        // 更改SDK初始化状态
        SharePerfConfig.setIsInit(AbilityServiceFactory.getInstance().getPlatformService().getContext(), false);

        // 清除initResp
        initRespModel = null;
    }

    /**
     * Returns the stored user id only while the stored init flag is set, and null otherwise.
     */
    public String getLoginUin() {
        Logger.i(TAG, "getLoginUin start.");

        // 未登录
        if (!SharePerfConfig.getIsInit(AbilityServiceFactory.getInstance().getPlatformService().getContext())) {
            return null;
        }

        return SharePerfConfig.getUserId(AbilityServiceFactory.getInstance().getPlatformService().getContext());
    }
}
