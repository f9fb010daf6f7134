package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elrotec.plugable.api.IServiceTvPayment;
import com.elrotec.plugable.api.TvPayment.model.AppInfo;
import com.elrotec.plugable.api.TvPayment.model.AuthResult;
import com.elrotec.plugable.api.TvPayment.model.CyclePayment;
import com.elrotec.plugable.api.TvPayment.model.PayResult;
import com.elrotec.plugable.api.TvPayment.model.Payment;
import com.elrotec.plugable.api.TvPayment.model.PaymentState;
import com.elrotec.plugable.api.TvPayment.model.QueryPayment;
import com.huawei.digital.tv.R;
import com.sdk.plugable.TvPayment.ui.activity.ForceUpgradeActivity;
import com.sdk.plugable.TvPayment.ui.activity.UpdateRemiderActivity;
import com.sdk.plugable.TvPayment.ui.activity.WebviewActivity;
import com.sdk.plugable.TvPayment.ui.service.WebViewLoadService;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the plug-in as its host would and calls each method in turn against the portal stand-in,
 * printing what the plug-in reports. Run it with: mvn -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Host host = new Host();
        IServiceTvPayment service = host.start(Host.newPortal());
        // Offering 1.0.1 while 1.0.0 is loaded gives the next Init's version check a newer
        // plug-in, so it shows the reminder screen.
        host.portal.offerPlugin("TvPayment", "1.0.1", "plug-in 1.0.1".getBytes(StandardCharsets.UTF_8));
        System.out.println("portal stand-in at 127.0.0.1:" + host.portal.getPort());

        // One Answer serves all three Init calls, and each code() takes the oldest unread report.
        // Every Init therefore needs its own code() before the next call, or reports would be
        // paired with the wrong call.
        Answer<Integer> init = new Answer<Integer>();
        // The portal knows only APP_ID with APP_KEY, so this key does not match and Init reports a
        // failure code.
        service.Init(AppInfo.VERSION_CHECK_LEVEL_NORMAL, appInfo(host, "wrong-key"), init);
        print("Init with a wrong app key", init.code(), null);
        service.Init(AppInfo.VERSION_CHECK_LEVEL_NORMAL, appInfo(host, Host.APP_KEY), init);
        print("Init offering a reminder upgrade", init.code(), null);
        // nextStartedActivity waits up to 10 s because the plug-in opens this screen from its
        // network thread. setup() runs the lifecycle up to resume so the views exist.
        UpdateRemiderActivity reminder = Robolectric.buildActivity(UpdateRemiderActivity.class,
                host.nextStartedActivity()).setup().get();
        System.out.println("reminder screen: " + text(reminder, R.id.upgrade_title_remider) + ", pressing "
                + text(reminder, R.id.download_btn_remider));
        reminder.findViewById(R.id.download_btn_remider).performClick();
        // The click should make the plug-in fetch 1.0.1. received polls the portal's request log
        // for up to 5 s for that GET.
        System.out.println("plug-in 1.0.1 downloaded: " + host.received(r -> r.startsWith("GET /OneServer/sdk/plugin/TvPayment-1.0.1")));

        // The plug-in has started the preload service, but Robolectric only records it, so the
        // test creates the service and calls onStartCommand itself.
        Intent preload = shadowOf(host.application).getNextStartedService();
        WebViewLoadService loader = Robolectric.buildService(WebViewLoadService.class, preload).create().get();
        loader.onStartCommand(preload, 0, 1);
        System.out.println("preload page: " + Host.request(host.preloadView()));

        Answer<AuthResult> auth = new Answer<AuthResult>();
        service.authPermission("vip-month", "1", auth);
        print("authPermission", auth.code(), auth.data());

        Payment payment = new Payment();
        // A trade number built from the current time keeps orders apart across runs.
        payment.setTradeNo("T" + System.currentTimeMillis());
        payment.setProductId("vip-month");
        payment.setSubject("VIP month");
        payment.setAmount(9.9);
        Answer<PayResult> pay = new Answer<PayResult>();
        service.uniPayExt(payment, host.activity, pay);
        // The payment result arrives only after the page is closed through its bridge. If
        // closePage came after code(), code() would wait 10 s and fail.
        closePage(host);
        print("uniPayExt", pay.code(), pay.data());

        Answer<PaymentState> query = new Answer<PaymentState>();
        QueryPayment queryPayment = new QueryPayment();
        queryPayment.setTradeNo(payment.getTradeNo());
        service.queryPayment(queryPayment, host.activity, query);
        print("queryPayment", query.code(), query.data());

        Thread.sleep(1100);
        CyclePayment cycle = new CyclePayment();
        cycle.setTradeNo("C" + System.currentTimeMillis());
        cycle.setProductId("vip-month");
        // pay is reused for subsPay and cancelCyclePay, each read by its own code() before the
        // next call.
        service.subsPay(cycle, host.activity, pay);
        closePage(host);
        print("subsPay", pay.code(), pay.data());

        Thread.sleep(1100);
        // The cancel uses the cycle's trade number, so it acts on the subscription just made.
        service.cancelCyclePay(cycle.getTradeNo(), host.activity, pay);
        closePage(host);
        print("cancelCyclePay", pay.code(), pay.data());

        System.out.println("getLoginUin: " + service.getLoginUin());
        System.out.println("getSDKVersion: " + service.getSDKVersion());

        // The forced flag and version 1.0.2 are set on the portal before this Init, which then
        // offers a forced upgrade.
        host.portal.setForcedUpgrade(true);
        host.portal.offerPlugin("TvPayment", "1.0.2", "plug-in 1.0.2".getBytes(StandardCharsets.UTF_8));
        service.Init(AppInfo.VERSION_CHECK_LEVEL_NORMAL, appInfo(host, Host.APP_KEY), init);
        print("Init offering a forced upgrade", init.code(), null);
        ForceUpgradeActivity forced = Robolectric.buildActivity(ForceUpgradeActivity.class,
                host.nextStartedActivity()).setup().get();
        // The download is checked before any button is pressed, so on this screen it starts
        // without a click.
        System.out.println("plug-in 1.0.2 downloaded: " + host.received(r -> r.startsWith("GET /OneServer/sdk/plugin/TvPayment-1.0.2")));
        System.out.println("forced-upgrade screen: " + text(forced, R.id.upgrade_title) + ", pressing "
                + text(forced, R.id.cancel_btn));
        forced.findViewById(R.id.cancel_btn).performClick();
        Thread.sleep(1100);
        // A fresh trade number keeps this payment from repeating the first order.
        payment.setTradeNo("T" + System.currentTimeMillis());
        service.uniPayExt(payment, host.activity, pay);
        // No page is closed and no code is read here; this step only prints which screen the
        // plug-in opens after the cancelled forced upgrade.
        System.out.println("uniPayExt after that opens: " + host.nextStartedActivity().getComponent().getShortClassName());

        service.destroy();
        System.out.println("destroy: done");
        service.authPermission("vip-month", "1", auth);
        // If nothing is reported after destroy, code() throws AssertionError after 10 s.
        print("authPermission after destroy", auth.code(), auth.data());
        host.portal.stop();
    }

    /**
     * Builds the app's identity with the host activity as context; only the key varies between
     * calls.
     */
    private static AppInfo appInfo(Host host, String appKey) {
        AppInfo info = new AppInfo();
        info.setCtx(host.activity);
        info.setAppId(Host.APP_ID);
        info.setAppKey(appKey);
        return info;
    }

    /** Opens the page the plug-in started, loads it from the portal and presses its close button. */
    private static void closePage(Host host) throws Exception {
        WebviewActivity page = host.openPage();
        // Fetches the URL the page's WebView was told to load, with its headers. It throws
        // IOException on any status but 200.
        String html = Host.request(page.getFastWebView());
        System.out.println("payment page: " + html);
        // Robolectric's WebView loads nothing, so the page's start and finish are reported to its
        // client by hand before the bridge is used.
        Host.pageLoaded(page.getFastWebView());
        // Calls the bridge as the page's script would, with 1 and empty strings, which leads the
        // plug-in to report to the waiting Answer.
        Host.bridge(page.getFastWebView()).notifyPayResult(1, "", "", "", "", "");
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException if the id is not a TextView, or NullPointerException if the id
        // is not on the screen.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void print(String call, int code, Object data) {
        // When data is null only the code is printed, e.g. print("x", 5, null) prints "x: code 5".
        System.out.println(call + ": code " + code + (data == null ? "" : ", " + data));
    }
}
