package com.sdk.plugable.TvPayment;

import static org.robolectric.Shadows.shadowOf;

import com.elrotec.plugable.api.IServiceTvPayment;
import com.elrotec.plugable.api.TvPayment.model.AppInfo;
import com.elrotec.plugable.api.TvPayment.model.Payment;
import com.sdk.plugable.TvPayment.impl.InitImpl;

import com.sdk.plugable.TvPayment.ui.activity.WebviewActivity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;

import host.Answer;
import host.Host;
import portal.PortalServer;

/** A plug-in loaded by the example's host against a fresh portal, as in a new process. */
public class Session {
    public final Host host = new Host();
    public final IServiceTvPayment service;

    public Session(PortalServer portal) throws Exception {
        // InitImpl keeps the first Init's context and reply for the life of the process.
        InitImpl.getInstance().context = null;
        InitImpl.getInstance().initRespModel = null;
        service = host.start(portal);
    }

    public AppInfo appInfo(String appId, String appKey) {
        AppInfo info = new AppInfo();
        info.setCtx(host.activity);
        info.setAppId(appId);
        info.setAppKey(appKey);
        return info;
    }

    public int init(String appKey) throws InterruptedException {
        Answer<Integer> answer = new Answer<Integer>();
        service.Init(AppInfo.VERSION_CHECK_LEVEL_NORMAL, appInfo(Host.APP_ID, appKey), answer);
        int code = answer.code();
        // The reply is handled on past the report; starting the preload service comes last.
        for (int i = 0; i < 50 && shadowOf(host.application).peekNextStartedService() == null; i++) {
            Thread.sleep(100);
        }
        return code;
    }

    public static Payment payment(String tradeNo) {
        Payment payment = new Payment();
        payment.setTradeNo(tradeNo);
        payment.setProductId("vip-month");
        payment.setSubject("VIP month");
        payment.setAmount(9.9);
        return payment;
    }

    /** Opens the page the plug-in started, loads it from the portal and presses its close button. */
    public JSONObject closePage() throws Exception {
        WebviewActivity page = host.openPage();
        Host.request(page.getFastWebView());
        JSONObject payInfo = payInfo(page);
        Host.pageLoaded(page.getFastWebView());
        Host.bridge(page.getFastWebView()).notifyPayResult(1, "", "", "", "", "");
        return payInfo;
    }

    /** The pay info the page sent the portal in x-payInfo. */
    public static JSONObject payInfo(WebviewActivity page) throws Exception {
        String payInfo = shadowOf(page.getFastWebView()).getLastAdditionalHttpHeaders().get("x-payInfo");
        return new JSONObject(new String(Base64.getDecoder().decode(payInfo), StandardCharsets.UTF_8));
    }
}
