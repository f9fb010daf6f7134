/*
 * Builds the JSON request bodies sent to the payment server and turns its JSON replies and
 * response headers into model objects, all through stateless static methods. Outgoing payloads are
 * assembled with org.json and returned as strings, including signed entries for each loaded
 * plugin. Incoming parsers fill only the fields present in the reply. Header parsing persists the
 * user id in SharePerfConfig and the token in HttpHeadConfig, and the payment and query parsers
 * later read that stored user id, so the header must be parsed first for it to be current. Length
 * validators and a type check screen caller input before any request is built.
 */
package com.sdk.plugable.TvPayment.impl;

import android.content.Context;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.foundation.PluginInfo;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.elrotec.plugable.api.TvPayment.model.AppInfo;
import com.elrotec.plugable.api.TvPayment.model.AuthResult;
import com.elrotec.plugable.api.TvPayment.model.CyclePayment;
import com.elrotec.plugable.api.TvPayment.model.PayResult;
import com.elrotec.plugable.api.TvPayment.model.Payment;
import com.elrotec.plugable.api.TvPayment.model.PaymentState;
import com.elrotec.plugable.api.TvPayment.model.ProductInfos;
import com.elrotec.plugable.api.TvPayment.model.QueryPayment;
import com.sdk.plugable.TvPayment.conf.PaymentTools;
import com.sdk.plugable.TvPayment.conf.data.SharePerfConfig;
import com.sdk.plugable.TvPayment.server.HttpHeadConfig;
import com.sdk.plugable.TvPayment.server.model.HttpRespHeadModel;
import com.sdk.plugable.TvPayment.server.model.InitRequestModel;
import com.sdk.plugable.TvPayment.server.model.InitRespModel;
import com.sdk.plugable.TvPayment.server.model.PluginInfos;
import com.sdk.plugable.TvPayment.server.model.QueryPayMentInfo;
import com.sdk.plugable.TvPayment.server.model.UpgradeInfoModel;
import com.sdk.plugable.ability.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataHandler {
    private static final String TAG = "DataHandle";
    /**
     * 是否显示支付成功页面，0-不显示，1-显示
     */
    private static final String SHOW_PAY_SUCCESS_NO = "0";
    private static final String SHOW_PAY_SUCCESS_YES = "1";

    /**
     * 打包初始化支付SDK时需要的参数
     */
    public static String packInitParams(String appId, String time) {
        // Stays null if a JSONException is thrown, so callers get null rather than a partial
        // payload.
        String initParams = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appId", appId);
            // A fresh 64-character random nonce on every call, paired with the caller-supplied
            // creation time, so two calls never share a nonce value.
            jsonObject.put("nonce", Utils.getStringRandom(64));
            jsonObject.put("nonceCreateTime", time);
            // The plugin array is nested as a JSON array value, not as a string, so the server
            // sees structured entries.
            jsonObject.put("pluginInfos", packPluginInfos());
            jsonObject.put("macAddr", HttpHeadConfig.getMac());
            // The device identifiers are read through the platform service's Context each time,
            // not cached here.
            jsonObject.put("imei", PaymentTools.getImei(AbilityServiceFactory.getInstance().getPlatformService().getContext()));
            jsonObject.put("deviceId", PaymentTools.getDeviceId(AbilityServiceFactory.getInstance().getPlatformService().getContext()));
            jsonObject.put("model", PaymentTools.getPhoneModel());
            jsonObject.put("vendor", PaymentTools.getPhoneVendor());
            initParams = jsonObject.toString();
        } catch (JSONException e) {
            Logger.e(TAG, "initParams e = ", e);
        }
        return initParams;
    }



    /**
     * Returns one JSON object per plugin that the Framework reports as loaded; a null plugin list
     * yields an empty array rather than null.
     */
    public static JSONArray packPluginInfos(){
        JSONArray pluginInfosArray = new JSONArray();
        List<PluginInfo> odinPluginInfoLst = Framework.getInstance().getLoadedPluginInfo();
        if (null != odinPluginInfoLst) {
            for (PluginInfo odinPluginInfo : odinPluginInfoLst) {
                // The try sits inside the loop, so a JSONException on one plugin drops only that
                // entry and the rest are still packed.
                try {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("version", odinPluginInfo.version);
                    jsonObject.put("name", odinPluginInfo.name);
                    // The signature input is the plugin name directly followed by its version,
                    // e.g. name "pay" and version "1.2" give "pay1.2"; the key is the app key
                    // stored in SharePerfConfig.
                    jsonObject.put("sign", PaymentTools.getSdkDynamicSign(SharePerfConfig.getAppeky(AbilityServiceFactory.getInstance().getPlatformService().getContext()), odinPluginInfo.name + odinPluginInfo.version, odinPluginInfo));
                    // The signType label is fixed text and is not derived from how
                    // getSdkDynamicSign computes the signature.
                    jsonObject.put("signType", "HMAC-SHA256");
                    pluginInfosArray.put(jsonObject);
                } catch (JSONException e) {
                    Logger.w(TAG, "pack plugin infs excp.");
                }
            }
        }
        return pluginInfosArray;
    }

    /**
     * 解析初始化时传入的参数
     *
     * @param initJson 初始化参数 json
     * @param sign     初始化参数签名
     * @param signType 签名类型
     */
    public static InitRequestModel parserInitParams(Context context, String initJson, String sign, String signType) {
        // The model is created before parsing, so a non-null model is returned even for malformed
        // JSON.
        InitRequestModel initRequestModel = new InitRequestModel();
        try {
            JSONObject jsonObject = new JSONObject(initJson);
            // Each field is copied only when its key exists; absent keys leave the model's default
            // value in place.
            if (jsonObject.has("appId")) {
                initRequestModel.setAppId(jsonObject.getString("appId"));
            }
            if (jsonObject.has("nonce")) {
                initRequestModel.setNonce(jsonObject.getString("nonce"));
            }
            if (jsonObject.has("nonceCreateTime")) {

                initRequestModel.setNonceCreateTime(jsonObject.getString("nonceCreateTime"));
            }
            // sign and signType come from the arguments, not from the JSON, but they sit inside
            // the try, so if the JSON fails to parse they are never set.
            initRequestModel.setSign(sign);
            initRequestModel.setSignType(signType);
        } catch (JSONException e) {
            Logger.e(TAG, "parserInitParams e = ", e);
        }
        // Goes through the safe logger because the model carries the nonce and signature.
        CacheData.getSafeLogger().printSafeString(TAG, "parserInitParams model = " + initRequestModel.toString());
        return initRequestModel;
    }

    /**
     * 解析 http 请求返回的head信息
     */
    public static HttpRespHeadModel parseHttpRespHead(HashMap<String, String> headInfo) {
        HttpRespHeadModel signInfo = null;

        // A null header map gives a null result, while an empty map gives an empty model; callers
        // must handle both.
        if (headInfo == null) {
            return signInfo;
        }

        signInfo = new HttpRespHeadModel();

        if (headInfo.containsKey("x-userId")) {
            Logger.d(TAG, "init head :" + headInfo.get("x-userId"));
            signInfo.userId = headInfo.get("x-userId");
            // The user id is persisted immediately, which is what parseUnipayExtReq and
            // parseQueryPayResp later read as the user id.
            SharePerfConfig.setUserId(AbilityServiceFactory.getInstance().getPlatformService().getContext(), signInfo.userId);
        }

        if (headInfo.containsKey("x-sign")) {
            signInfo.sign = headInfo.get("x-sign");
        }

        if (headInfo.containsKey("x-signType")) {
            signInfo.signType = headInfo.get("x-signType");
        }

        if (headInfo.containsKey("x-token")) {
            signInfo.authToken = headInfo.get("x-token");
        }

        if (headInfo.containsKey("x-tokenExpiredTime")) {
            signInfo.tokenExpiredTime = headInfo.get("x-tokenExpiredTime");
        }
        // The token and its expiry are pushed to HttpHeadConfig only when a non-empty token
        // arrived; the expiry is stored as-is and may be null if its header was absent while the
        // token was present.
        if (!PaymentTools.isEmptyStr(signInfo.authToken)) {
            HttpHeadConfig.setToken(signInfo.authToken);
            HttpHeadConfig.setTokenExpiredTime(signInfo.tokenExpiredTime);
        }
        CacheData.getSafeLogger().printSafeString(TAG, "signInfo = " + signInfo.toString());
        return signInfo;
    }

    /**
     * 将返回的网络查询结果进行转换
     */
    public static InitRespModel parseRespModel(String result) {
        // Returned even when parsing fails, so fields read before an error keep their values and
        // later ones stay at defaults.
        InitRespModel initRespModel = new InitRespModel();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("resultCode")) {
                initRespModel.resultCode = jsonObject.getString("resultCode");
            }
            if (jsonObject.has("sdkFileHash")) {
                initRespModel.sdkFileHash = jsonObject.getString("sdkFileHash");
            }
            if (jsonObject.has("mandatoryUpdate")) {
                // An empty switch value is normalised to "0", so "" becomes "0" while any
                // non-empty text, e.g. "1", passes through unchanged; a missing key is left
                // untouched.
                initRespModel.mandatoryUpdate = StringUtil.isEmpty(jsonObject.getString("mandatoryUpdate")) ? "0" : jsonObject.getString("mandatoryUpdate");
            }
            if (jsonObject.has("sdkUpdateTime")) {
                initRespModel.sdkUpdateTime = jsonObject.getString("sdkUpdateTime");
            }
            if (jsonObject.has("sdkUpdateUrl")) {
                initRespModel.sdkUpdateUrl = jsonObject.getString("sdkUpdateUrl");
            }
            if (jsonObject.has("sdkUpdateVersion")) {
                initRespModel.sdkUpdateVersion = jsonObject.getString("sdkUpdateVersion");
            }
            if (jsonObject.has("mandatoryUpdateSwitch")) {
                initRespModel.mandatoryUpdateSwitch = StringUtil.isEmpty(jsonObject.getString("mandatoryUpdateSwitch")) ? "0" : jsonObject.getString("mandatoryUpdateSwitch");
            }
            if (jsonObject.has("silenceUpdateSwitch")) {
                initRespModel.silenceUpdateSwitch = StringUtil.isEmpty(jsonObject.getString("silenceUpdateSwitch")) ? "0" : jsonObject.getString("silenceUpdateSwitch");
            }
            if (jsonObject.has("upgradeInfo")) {
                // Reading the value with getString and re-parsing it accepts either a nested JSON
                // object or a string that holds one.
                JSONObject json = new JSONObject(jsonObject.getString("upgradeInfo"));
                if (json.has("mndtryUpdt")) {
                    // The upgrade model is created lazily here, only when the mndtryUpdt key is
                    // present.
                    if (null == initRespModel.upgradeInfo) {
                        initRespModel.upgradeInfo = new UpgradeInfoModel();
                    }
                    initRespModel.upgradeInfo.mndtryUpdt = json.getString("mndtryUpdt");
                }
                if (json.has("pluginInfos")) {
                    // Same getString-then-parse approach, so the plugin list may arrive as a real
                    // array or as a string containing one.
                    JSONArray jar = new JSONArray(json.getString("pluginInfos"));
                    for (int i = 0; i < jar.length(); i++) {
                        JSONObject js = jar.getJSONObject(i);
                        PluginInfos temp = new PluginInfos();
                        if (js != null) {
                            if (js.has("url")) {
                                temp.url = js.getString("url");
                            }
                            if (js.has("updtTime")) {
                                temp.updtTime = js.getString("updtTime");
                            }
                            if (js.has("version")) {
                                temp.version = js.getString("version");
                            }
                            if (js.has("hash")) {
                                temp.hash = js.getString("hash");
                            }
                            if (js.has("name")) {
                                temp.name = js.getString("name");
                            }
                            // Each parsed plugin entry is appended in server order to the upgrade
                            // model's list.
                            initRespModel.upgradeInfo.pluginInfosList.add(temp);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, "initCallback parse result error" + e.toString());

        }
        return initRespModel;
    }

    /**
     * 打包统一支付所需的请求参数
     *
     * @param payment 商品信息
     */
    public static String packUnipayRequestParams(Payment payment) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tradeNo", payment.getTradeNo());
            jsonObject.put("amount", payment.getAmount());
            //统一支付
            jsonObject.put("payType", "ONCE");
            jsonObject.put("payCycle", "");
            jsonObject.put("payMode", "syn");
            jsonObject.put("continueType", "0");
            jsonObject.put("productId", payment.getProductId());
            jsonObject.put("note", payment.getNote());
            // The server's productName is filled from the payment subject.
            jsonObject.put("productName", payment.getSubject());
            jsonObject.put("notifyUrl", payment.getNotifyURL());
            // Any positive cached setting maps to "1" and zero or a negative value to "0", e.g. 2
            // gives "1" and 0 gives "0".
            jsonObject.put("showPaySuccess", CacheData.getShowPaySuccess() > 0 ? SHOW_PAY_SUCCESS_YES : SHOW_PAY_SUCCESS_NO);
        } catch (JSONException e) {
            Logger.e(TAG, "packUnipayRequestParams JSONException!", e);
        }
        // Returned even after a JSONException, in which case it contains only the keys put before
        // the failure.
        return jsonObject.toString();
    }

    /**
     * 打包订阅付费所需的请求参数
     *
     * @param clCyclePayment 订阅商品信息
     */
    public static String packSubsPayRequestParams(CyclePayment clCyclePayment) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tradeNo", clCyclePayment.getTradeNo());
            // Amount is sent empty for subscriptions, so the price is not taken from the caller
            // here.
            jsonObject.put("amount", "");
            //订阅付费
            jsonObject.put("payType", "CYCLE");
            jsonObject.put("payCycle", "");
            jsonObject.put("payMode", "");
            // continueType "1" marks a recurring order, and unlike the one-time payload this one
            // carries an unsubscribe callback URL but no productName or showPaySuccess.
            jsonObject.put("continueType", "1");
            jsonObject.put("productId", clCyclePayment.getProductId());
            jsonObject.put("note", clCyclePayment.getNote());
            jsonObject.put("notifyUrl", clCyclePayment.getNotifyURL());
            jsonObject.put("unsubNotifyUrl", clCyclePayment.getUnsubNotifyURL());
        } catch (JSONException e) {
            Logger.e(TAG, "packUnipayRequestParams JSONException!", e);
        }
        return jsonObject.toString();
    }

    /**
     * 打包取消订阅所需的请求参数
     *
     * @param tradeNo 交易单号
     */
    public static String packCancelCyclePayRequestParams(String tradeNo) {

        JSONObject jsonObject = new JSONObject();
        try {
            // Only the trade number carries data; every other key is sent as an empty string so
            // the payload keeps the same key set as the payment requests.
            jsonObject.put("tradeNo", tradeNo);
            jsonObject.put("amount", "");
            //取消订阅
            jsonObject.put("payType", "CANCLECYCLE");
            jsonObject.put("payCycle", "");
            jsonObject.put("payMode", "");
            jsonObject.put("continueType", "");
            jsonObject.put("productId", "");
            jsonObject.put("note", "");
            jsonObject.put("notifyUrl", "");
        } catch (JSONException e) {
            Logger.e(TAG, "packUnipayRequestParams JSONException!", e);
        }
        return jsonObject.toString();
    }

    /**
     * 将统一下单结果，进行解析
     *
     * @param result 统一付费回调返回数据
     */
    public static PayResult parseUnipayExtReq(String result) {
        // Stays null when the reply is not valid JSON, because the result is created only after
        // parsing succeeds.
        PayResult payResult = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            payResult = new PayResult();
            if (jsonObject.has("resultCode")) {
                // Server codes map to trade statuses: "000000" to "0", "000300" to "1", "000301"
                // to "2", "000302" to "3", and any other code to "9"; when resultCode is missing
                // the status is not set at all.
                String resultCode = jsonObject.getString("resultCode");
                if (resultCode.equals("000000")) {
                    payResult.setTradeStatus("0");
                } else if (resultCode.equals("000300")) {
                    payResult.setTradeStatus("1");

                } else if (resultCode.equals("000301")) {
                    payResult.setTradeStatus("2");

                } else if (resultCode.equals("000302")) {
                    payResult.setTradeStatus("3");

                } else {
                    payResult.setTradeStatus("9");

                }
            }
            // The user id comes from the value stored by parseHttpRespHead, not from this reply.
            payResult.setUin(SharePerfConfig.getUserId(AbilityServiceFactory.getInstance().getPlatformService().getContext()));
            if (jsonObject.has("consumeStreamId")) {
                payResult.setConsumeStreamId(jsonObject.getString("consumeStreamId"));
            }

            if (jsonObject.has("amount")) {
                // The amount text is parsed as a double for both the charge and the VAT-inclusive
                // figure, e.g. "9.90" gives 9.9 for each; a non-numeric amount throws
                // NumberFormatException, which this catch does not handle and which reaches the
                // caller.
                payResult.setChargeAmount(Double.parseDouble(jsonObject.getString("amount")));
                payResult.setChargeAmountIncVAT(Double.parseDouble(jsonObject.getString("amount")));
            }

            // The VAT-exclusive amount and share are always reported as zero, whatever the reply
            // contains.
            payResult.setChargeAmountExclVAT(0.0);
            payResult.setShare(0.0);

            if (jsonObject.has("currency")) {
                payResult.setCurrency(jsonObject.getString("currency"));
            }
            if (jsonObject.has("note")) {
                payResult.setNote(jsonObject.getString("note"));
            }
            if (jsonObject.has("isTest")) {
                payResult.setIsTest(jsonObject.getString("isTest"));
            }
            // The country is the device's default locale country code, e.g. "US" for an en_US
            // locale, not a value from the server.
            payResult.setCountry(Locale.getDefault().getCountry());
            payResult.setPayChannel("");
        } catch (JSONException e) {
            Logger.e(TAG, "parseUnipayExtReq JSONException!", e);
        }
        return payResult;
    }

    /**
     * 主动查询订单状态所需请求参数打包
     *
     * @param queryPayment		查询所需参数
     */
    public static String packQueryPayResultParams(QueryPayment queryPayment) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The query body holds only the trade number and an empty note.
            jsonObject.put("tradeNo", queryPayment.getTradeNo());
            jsonObject.put("note", "");
        } catch (JSONException e) {
            Logger.e(TAG, "packQueryPayResultParams JSONException!", e);
        }
        return jsonObject.toString();
    }

    /**
     * 解析查询付费结果数据
     *
     * @param jsonResult  查询结果
     */
    public static QueryPayMentInfo parseQueryPayResp(String jsonResult) {
        // Null means the reply was not valid JSON; a JSON error after creation instead returns a
        // partly filled object.
        QueryPayMentInfo payInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            payInfo = new QueryPayMentInfo();
            if (jsonObject.has("resultCode")) {
                String resultCode = jsonObject.getString("resultCode");
                // resultCode and tradeStatus are kept as raw server strings here, unlike
                // parseUnipayExtReq, which maps codes to status digits.
                payInfo.resultCode = resultCode;
            }
            if (jsonObject.has("tradeStatus")) {
                payInfo.tradeStatus = jsonObject.getString("tradeStatus");
            }

            // As in parseUnipayExtReq, the user id is taken from preferences saved during header
            // parsing.
            payInfo.userId = SharePerfConfig.getUserId(AbilityServiceFactory.getInstance().getPlatformService().getContext());

            if (jsonObject.has("consumeStreamId")) {
                payInfo.consumeStreamId = jsonObject.getString("consumeStreamId");
            }
            if (jsonObject.has("tradeNo")) {
                payInfo.tradeNo = jsonObject.getString("tradeNo");
            }
            if (jsonObject.has("amount")) {
                payInfo.amount = jsonObject.getString("amount");
            }
            if (jsonObject.has("productId")) {
                payInfo.productId = jsonObject.getString("productId");
            }
            if (jsonObject.has("productName")) {
                payInfo.productName = jsonObject.getString("productName");
            }
            if (jsonObject.has("isTest")) {
                payInfo.isTest = jsonObject.getString("isTest");
            }
            if (jsonObject.has("note")) {
                payInfo.note = jsonObject.getString("note");
            }
            if (jsonObject.has("currency")) {
                payInfo.currency = jsonObject.getString("currency");
            }
            CacheData.getSafeLogger().printSafeString(TAG, "uniPayonResult success payinfo = " + payInfo.toString());
        } catch (JSONException e) {
            Logger.e(TAG, "uniPayonResult error", e);
        }
        return payInfo;
    }

    /**
     * 支付鉴权请求参数打包
     *
     * @param productId   商品编号
     * @param productType 商品类型
     * @param contentId   内容编号
     */
    public static String packNewAuthForPaymentParams(String productId, String productType, String contentId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", productId);
            jsonObject.put("productType", productType);
            // contentId is omitted from the body when null or empty, instead of being sent as an
            // empty value.
            if (!StringUtil.isEmpty(contentId)) {
                jsonObject.put("contentId", contentId);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "packNewAuthForPaymentParams JSONException!", e);
        }
        return jsonObject.toString();
    }

    /**
     * 查询订单状态回调包装
     */
    public static PaymentState packQueryOrderCallback(QueryPayMentInfo info, String tradeNo) {
        // Expects the non-null info produced by parseQueryPayResp; a null info throws
        // NullPointerException on the first field access.
        PaymentState paymentState = new PaymentState();
        // Prefers the server's trade number and falls back to the caller's when the reply had
        // none.
        paymentState.setTradeNo(!StringUtil.isEmpty(info.tradeNo) ? info.tradeNo : tradeNo);
        paymentState.setTradeStatus(info.tradeStatus);
        paymentState.setUin(info.userId);
        // An empty or missing amount becomes 0.0, otherwise the text is parsed, e.g. "12.50" gives
        // 12.5; non-numeric text throws NumberFormatException.
        paymentState.setAmount(StringUtil.isEmpty(info.amount) ? 0.0 : Double.parseDouble(info.amount));
        paymentState.setConsumeStreamId(info.consumeStreamId);
        paymentState.setCountry(Locale.getDefault().getCountry());
        paymentState.setCurrency(info.currency);
        // The server note fills both the description and the note of the state.
        paymentState.setDesc(info.note);
        paymentState.setIsTest(info.isTest);
        paymentState.setNote(info.note);
        paymentState.setPayChannel("");
        paymentState.setSubject(info.productName);
        paymentState.setThirdAppId("");
        return paymentState;
    }

    /**
     * 解析支付鉴权数据
     */
    public static AuthResult parseAuthForPayment(String jsonResult) {
        // Null when the reply is not valid JSON; otherwise a result whose fields reflect whatever
        // was read before any error.
        AuthResult payInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            payInfo = new AuthResult();
            if (jsonObject.has("resultCode")) {
                payInfo.resultCode = jsonObject.getString("resultCode");
            }
            if (jsonObject.has("description")) {
                payInfo.description = jsonObject.getString("description");
            }
            if (jsonObject.has("expiredTime")) {
                payInfo.expiredTime = jsonObject.getString("expiredTime");
            }
            if (jsonObject.has("productInfos")) {
                JSONArray jar = new JSONArray(jsonObject.getString("productInfos"));
                // The array is sized to the JSON list, so its length always matches the number of
                // entries the server sent.
                payInfo.productInfos = new ProductInfos[jar.length()];
                for (int i = 0; i < jar.length(); i++) {
                    JSONObject js = jar.getJSONObject(i);
                    ProductInfos temp = new ProductInfos();
                    if (js != null) {
                        if (js.has("productId")) {
                            temp.productId = js.getString("productId");
                        }
                        if (js.has("productName")) {
                            temp.productName = js.getString("productName");
                        }
                        if (js.has("productDescription")) {
                            temp.productDescription = js.getString("productDescription");
                        }
                        if (js.has("price")) {
                            // getInt accepts numbers or numeric strings; any other value throws
                            // JSONException, which ends parsing of the whole reply, not just this
                            // product.
                            temp.price = js.getInt("price");
                        }
                        if (js.has("cycleUnit")) {
                            temp.cycleUnit = js.getString("cycleUnit");
                        }
                        if (js.has("cycleLength")) {
                            temp.cycleLength = js.getInt("cycleLength");
                        }
                        if (js.has("serviceId")) {
                            temp.serviceId = js.getString("serviceId");
                        }
                        if (js.has("purchaseType")) {
                            temp.purchaseType = js.getString("purchaseType");
                        }
                        if (js.has("domain")) {
                            temp.domain = js.getString("domain");
                        }
                        if (js.has("listPrice")) {
                            temp.listPrice = js.getInt("listPrice");
                        }
                        if (js.has("iptvRewardPoints")) {
                            temp.iptvRewardPoints = js.getInt("iptvRewardPoints");
                        }
                        if (js.has("teleRewardPoints")) {
                            temp.teleRewardPoints = js.getInt("teleRewardPoints");
                        }
                        if (js.has("vCoins")) {
                            temp.vCoins = js.getInt("vCoins");
                        }
                        if (js.has("rentalTerm")) {
                            temp.rentalTerm = js.getInt("rentalTerm");
                        }
                        if (js.has("limitTimes")) {
                            temp.limitTimes = js.getInt("limitTimes");
                        }

                        if (js.has("payChannelList")) {
                            // Unlike productInfos, payChannelList must be a real JSON array,
                            // because getJSONArray does not parse a string holding one.
                            JSONArray channelArray = js.getJSONArray("payChannelList");
                            temp.payChannelList = new ArrayList<String>();
                            for (int j = 0; j < channelArray.length(); j++) {
                                temp.payChannelList.add(channelArray.getString(j));
                            }
                        }
                        // The product is stored at the same index as in the server list, so order
                        // is preserved.
                        payInfo.productInfos[i] = temp;
                    }
                }
            }
            if (jsonObject.has("isTest")) {
                payInfo.isTest = jsonObject.getString("isTest");
            }
            Logger.d(TAG, "parseAuthForPayment success payinfo = " + payInfo.toString());
        } catch (JSONException e) {
            Logger.e(TAG, "parseAuthForPayment error", e);
        }
        return payInfo;
    }

    /**
     * The SKU detail request carries only appType with the fixed value "0".
     */
    public static String packGetSkuDetailParam() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appType", "0");
        } catch (JSONException e) {
            Logger.e(TAG, "PackGetSkuDetailParam JSONException error.", e);
        }
        return jsonObject.toString();
    }


    /**
     * @return true:正确 false:错误
     */
    public static boolean checkInitParams(AppInfo appInfo) {
        // A true result from checkMaxLength for any field makes the method return false; the
        // checks stop at the first field that fails.
        if (PaymentTools.checkMaxLength(appInfo.getAppKey(), 64)) {
            return false;
        } else if (PaymentTools.checkMaxLength(appInfo.getAppId(), 64)) {
            return false;
        } else if (PaymentTools.checkMaxLength("" + appInfo.getVersionCheckStatus(), 1)) {
            return false;
        }

        return true;
    }

    /**
     * @return true:正确 false:错误
     */
    public static boolean checkUnipayParams(Payment payment) {

        // Checks run in this order and stop at the first field that fails, so later fields are not
        // examined once one fails.
        if (PaymentTools.checkMaxLength(payment.getTradeNo(), 40)) {
            return false;
        } else if (PaymentTools.checkMaxLength(payment.getSubject(), 100)) {
            return false;
        } else if (PaymentTools.checkMaxLength(payment.getDesc(), 100)) {
            return false;
        } else if (PaymentTools.checkMaxLength(payment.getProductId(), 64)) {
            return false;
        } else if (PaymentTools.checkMaxLength(payment.getCurrency(), 10)) {
            return false;
        } else if (PaymentTools.checkMaxLength(payment.getNote(), 32)) {
            return false;
        } else if (PaymentTools.checkMaxLength(payment.getThirdAppId(), 64)) {
            return false;
        } else if (PaymentTools.checkMaxLength(payment.getThirdAppName(), 100)) {
            return false;
        } else if (PaymentTools.checkMaxLength(payment.getThirdAppPkgname(), 100)) {
            return false;
        } else if (PaymentTools.checkMaxLength(payment.getNotifyURL(), 256)) {
            return false;
        }

        return true;
    }

    /**
     * @return true:正确 false:错误
     */
    public static boolean checkQueryParams(QueryPayment queryPayment) {
        // Only the trade number and the third-party app id are limited for queries, with the same
        // 40 and 64 limits as for payments.
        if (PaymentTools.checkMaxLength(queryPayment.getTradeNo(), 40)) {
            return false;
        } else if (PaymentTools.checkMaxLength(queryPayment.getThirdAppId(), 64)) {
            return false;
        }

        return true;
    }

    /**
     * @return true:正确 false:错误
     */
    public static boolean checkSubsPayParams(CyclePayment cyclePayment) {

        // Uses the same limits as checkUnipayParams for shared fields and adds the 256-character
        // limit for the unsubscribe URL; subject, description and currency are not checked here.
        if (PaymentTools.checkMaxLength(cyclePayment.getTradeNo(), 40)) {
            return false;
        } else if (PaymentTools.checkMaxLength(cyclePayment.getProductId(), 64)) {
            return false;
        } else if (PaymentTools.checkMaxLength(cyclePayment.getNote(), 32)) {
            return false;
        } else if (PaymentTools.checkMaxLength(cyclePayment.getThirdAppId(), 64)) {
            return false;
        } else if (PaymentTools.checkMaxLength(cyclePayment.getThirdAppName(), 100)) {
            return false;
        } else if (PaymentTools.checkMaxLength(cyclePayment.getThirdAppPkgname(), 100)) {
            return false;
        } else if (PaymentTools.checkMaxLength(cyclePayment.getNotifyURL(), 256)) {
            return false;
        } else if (PaymentTools.checkMaxLength(cyclePayment.getUnsubNotifyURL(), 256)) {
            return false;
        }

        return true;
    }


    /**
     * Null or empty counts as valid, as do exactly "1" and "2"; anything else, such as "3" or " 1"
     * with a leading space, returns false.
     */
    public static boolean isCorrectType(String type) {
        //类型为空时默认以正确为准
        if (StringUtil.isEmpty(type) || "1".equals(type) || "2".equals(type)) {
            return true;
        } else {
            return false;
        }
    }
}
