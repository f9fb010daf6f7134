/*
 * Checks each call of the plug-in's exposed payment service through a fresh Session. It looks at
 * the reply codes, the stored preferences, the activities and services started, and the requests
 * the portal received. Each test gets a new portal in setUp, and tearDown stops it. The
 * page-driven calls (uniPayExt, subsPay, cancelCyclePay) only reply once the opened
 * WebviewActivity sends a bridge result, which closePage or pageSucceedsWith supplies. Answer
 * objects collect each asynchronous reply, and some tests reuse one Answer so that the assertion
 * reads the later reply.
 */
package com.sdk.plugable.TvPayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.elrotec.plugable.api.TvPayment.model.AuthResult;
import com.elrotec.plugable.api.TvPayment.model.CyclePayment;
import com.elrotec.plugable.api.TvPayment.model.PayResult;
import com.elrotec.plugable.api.TvPayment.model.Payment;
import com.elrotec.plugable.api.TvPayment.model.PaymentState;
import com.elrotec.plugable.api.TvPayment.model.QueryPayment;
import com.sdk.plugable.TvPayment.conf.data.SharePerfConfig;
import com.sdk.plugable.TvPayment.ui.activity.ForceUpgradeActivity;
import com.sdk.plugable.TvPayment.ui.activity.WebviewActivity;
import com.sdk.plugable.TvPayment.ui.service.WebViewLoadService;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Answer;
import host.Host;

/** The exposed service's calls, against the portal stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TvPaymentServiceTest {
    /**
     * Some tests replace this with a session on a PaidPortal, and they stop the earlier portal
     * themselves before doing so, because tearDown only stops the current one.
     */
    private Session session;

    @Before
    public void setUp() throws Exception {
        // A new portal for each test means that received() only holds requests made by this test,
        // which the upgrade test at the end relies on.
        session = new Session(Host.newPortal());
    }

    @After
    public void tearDown() throws Exception {
        session.host.portal.stop();
    }

    private QueryPayment query(String tradeNo) {
        QueryPayment query = new QueryPayment();
        query.setTradeNo(tradeNo);
        return query;
    }

    /**
     * getNextStartedActivity consumes the next recorded start, so repeated calls walk forward
     * through the starts and give null once none are left; tests use that null to prove no page or
     * screen was opened.
     */
    private Intent nextStarted() {
        return shadowOf(session.host.application).getNextStartedActivity();
    }

    /** Opens the page the plug-in started and reports a success whose result is the given text. */
    private void pageSucceedsWith(String result) throws Exception {
        // Unlike closePage, this skips Host.request and the x-payInfo read, going straight to the
        // loaded state before the bridge sends result code 2 with the given text.
        WebviewActivity page = session.host.openPage();
        Host.pageLoaded(page.getFastWebView());
        Host.bridge(page.getFastWebView()).notifyPayResult(2, result, "", "", "", "");
        // The page stays open after result code 2, so it is finished here; an open page would stop
        // the next pay from starting one.
        page.finish();
    }

    @Test
    public void initSignsInKeepsTheSessionAndStartsThePreload() throws Exception {
        assertEquals(0, session.init(Host.APP_KEY));
        Context app = session.host.application;
        assertTrue(SharePerfConfig.getIsInit(app));
        assertEquals(Host.APP_KEY, SharePerfConfig.getAppeky(app));
        // The user id comes back from the portal's sign-in, and getLoginUin later reports the same
        // value.
        assertTrue(SharePerfConfig.getUserId(app).startsWith("user-"));
        // Session.init waits for this start, so it has already been recorded when the assertion
        // reads it.
        assertEquals(WebViewLoadService.class.getName(),
                shadowOf(session.host.application).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void initReportsTheMappedCodeOfARefusal() throws Exception {
        // A wrong key answers -28004 and leaves the init flag unset, while an unknown app id
        // answers -8, so each refusal gets its own code rather than one shared failure value.
        assertEquals(-28004, session.init("wrong-key"));
        assertFalse(SharePerfConfig.getIsInit(session.host.application));
        Answer<Integer> answer = new Answer<Integer>();
        session.service.Init(1, session.appInfo("unknown-app", Host.APP_KEY), answer);
        assertEquals(-8, answer.code());
    }

    @Test
    public void authPermissionReportsTheRefusalWithTheProduct() throws Exception {
        session.init(Host.APP_KEY);
        Answer<AuthResult> auth = new Answer<AuthResult>();
        // The returned 0 only means the call was accepted; the refusal arrives later through the
        // Answer, together with the product details the portal sent.
        assertEquals(0, session.service.authPermission("vip-month", "1", auth));
        assertEquals(-28004, auth.code());
        assertEquals("000201", auth.data().resultCode);
        assertEquals("VIP month", auth.data().productInfos[0].productName);
        assertEquals(990, auth.data().productInfos[0].price);
    }

    @Test
    public void authPermissionReportsZeroWhenAuthorised() throws Exception {
        session.host.portal.stop();
        session = new Session(new PaidPortal());
        session.init(Host.APP_KEY);
        Answer<AuthResult> auth = new Answer<AuthResult>();
        // The four-argument overload takes a content id; when authorised, the reply has code 0 and
        // no AuthResult data.
        session.service.authPermission("vip-month", "", "film-1", auth);
        assertEquals(0, auth.code());
        assertNull(auth.data());
    }

    @Test
    public void queryPaymentAnswersTheOrderState() throws Exception {
        session.init(Host.APP_KEY);
        Answer<PayResult> pay = new Answer<PayResult>();
        // An order is first placed through the page so that T1 exists to be queried; T-unknown
        // below gives -19032 instead.
        session.service.uniPayExt(Session.payment("T1"), null, pay);
        session.closePage();
        Answer<PaymentState> state = new Answer<PaymentState>();
        session.service.queryPayment(query("T1"), null, state);
        assertEquals(0, state.code());
        assertEquals("T1", state.data().getTradeNo());
        // With the default portal the state is "1", with PaidPortal it is "0", and the pay reply
        // after closing the page carries "3".
        assertEquals("1", state.data().getTradeStatus());
        assertEquals(9.9, state.data().getAmount(), 0.0);
        assertEquals(session.service.getLoginUin(), state.data().getUin());
        session.service.queryPayment(query("T-unknown"), null, state);
        assertEquals(-19032, state.code());
    }

    @Test
    public void queryPaymentReportsAPaidOrderAsPaid() throws Exception {
        session.host.portal.stop();
        session = new Session(new PaidPortal());
        session.init(Host.APP_KEY);
        session.service.uniPayExt(Session.payment("T2"), null, new Answer<PayResult>());
        session.closePage();
        Answer<PaymentState> state = new Answer<PaymentState>();
        session.service.queryPayment(query("T2"), null, state);
        assertEquals(0, state.code());
        assertEquals("0", state.data().getTradeStatus());
    }

    @Test
    public void uniPayExtOpensThePageWithTheSignedOrderAndReportsItsResult() throws Exception {
        session.init(Host.APP_KEY);
        Answer<PayResult> pay = new Answer<PayResult>();
        // Both an Activity and null are accepted as the caller here, and uniPayExt itself returns
        // 0 before any page result.
        assertEquals(0, session.service.uniPayExt(Session.payment("T3"), session.host.activity, pay));
        JSONObject payInfo = session.closePage();
        // payInfo is decoded from the page's x-payInfo header by Session.payInfo, so these fields
        // are what was sent to the portal.
        assertEquals("ONCE", payInfo.getString("payType"));
        assertEquals("T3", payInfo.getString("tradeNo"));
        assertEquals(-18004, pay.code());
        assertEquals("3", pay.data().getTradeStatus());
    }

    @Test
    public void subsPayOpensThePageWithTheSubscription() throws Exception {
        session.init(Host.APP_KEY);
        CyclePayment cycle = new CyclePayment();
        cycle.setTradeNo("C1");
        cycle.setProductId("vip-month");
        Answer<PayResult> pay = new Answer<PayResult>();
        session.service.subsPay(cycle, null, pay);
        JSONObject payInfo = session.closePage();
        assertEquals("CYCLE", payInfo.getString("payType"));
        assertEquals("vip-month", payInfo.getString("productId"));
        assertEquals(-18004, pay.code());
        // A second service instance on the same application passes the init check (it gets -1, not
        // -11), so the signed-in state is not held per instance; "Service busy" is not JSON and
        // therefore maps to -1.
        new TvPaymentService(session.host.application).subsPay(cycle, null, pay);
        pageSucceedsWith("Service busy");
        assertEquals(-1, pay.code());
    }

    @Test
    public void cancelCyclePayOpensThePageWithTheCancellation() throws Exception {
        session.init(Host.APP_KEY);
        Answer<PayResult> pay = new Answer<PayResult>();
        session.service.cancelCyclePay("C1", null, pay);
        JSONObject payInfo = session.closePage();
        // The payType is spelled CANCLECYCLE in the header, and the assertion has to match that
        // spelling.
        assertEquals("CANCLECYCLE", payInfo.getString("payType"));
        assertEquals("C1", payInfo.getString("tradeNo"));
        assertEquals(-18004, pay.code());
        new TvPaymentService(session.host.application).cancelCyclePay("C1", null, pay);
        pageSucceedsWith("Service busy");
        assertEquals(-1, pay.code());
    }

    @Test
    public void getLoginUinIsTheSignedInUser() throws Exception {
        assertNull(session.service.getLoginUin());
        session.init(Host.APP_KEY);
        // For example, "user-a1b2c3d4" matches: the prefix "user-" followed by eight lowercase
        // letters or digits.
        assertTrue(session.service.getLoginUin().matches("user-[a-z0-9]{8}"));
    }

    @Test
    public void getSDKVersionIsTheChannelsStaticVersion() throws Exception {
        session.init(Host.APP_KEY);
        assertEquals("1.0.0", session.service.getSDKVersion());
    }

    @Test
    public void destroyEndsTheSession() throws Exception {
        session.init(Host.APP_KEY);
        // After destroy, the service acts as if it had never been signed in: there is no uin,
        // calls answer -11, and uniPayExt starts no page.
        session.service.destroy();
        assertNull(session.service.getLoginUin());
        Answer<AuthResult> auth = new Answer<AuthResult>();
        session.service.authPermission("vip-month", "1", auth);
        assertEquals(-11, auth.code());
        Answer<PayResult> pay = new Answer<PayResult>();
        session.service.uniPayExt(Session.payment("T4"), null, pay);
        assertEquals(-11, pay.code());
        assertNull(nextStarted());
    }

    @Test
    public void callsBeforeInitGetMinusEleven() throws Exception {
        // Without init, query and cancel reply -11 through the Answer; the page-driven cancel
        // opens nothing.
        Answer<PaymentState> state = new Answer<PaymentState>();
        session.service.queryPayment(query("T5"), null, state);
        assertEquals(-11, state.code());
        Answer<PayResult> pay = new Answer<PayResult>();
        session.service.cancelCyclePay("C2", null, pay);
        assertEquals(-11, pay.code());
    }

    @Test
    public void badInputIsRefusedWithMinusFive() throws Exception {
        // None of these instances is signed in, yet each gets -5 and not -11, so input checks run
        // before the init check. The lengths tried are 65 for appKey and cancel id, 41 for
        // tradeNo, and 33 for product and content id. Other values refused are a negative amount,
        // an empty appId, a null AppInfo, an empty CyclePayment and an auth type of "0".
        Context app = session.host.application;
        Answer<Integer> init = new Answer<Integer>();
        new TvPaymentService(app).Init(1, null, init);
        assertEquals(-5, init.code());
        new TvPaymentService(app).Init(1, session.appInfo("", Host.APP_KEY), init);
        assertEquals(-5, init.code());
        new TvPaymentService(app).Init(1, session.appInfo(Host.APP_ID, "k".repeat(65)), init);
        assertEquals(-5, init.code());

        Answer<PayResult> pay = new Answer<PayResult>();
        Payment negative = Session.payment("T6");
        negative.setAmount(-1);
        // For the pay, auth and query calls, the refusal is the method's return value, so no reply
        // is needed to see it.
        assertEquals(-5, new TvPaymentService(app).uniPayExt(negative, null, pay));
        assertEquals(-5, new TvPaymentService(app).uniPayExt(Session.payment("T".repeat(41)), null, pay));
        assertEquals(-5, new TvPaymentService(app).subsPay(new CyclePayment(), null, pay));
        assertEquals(-5, new TvPaymentService(app).cancelCyclePay("C".repeat(65), null, pay));

        Answer<AuthResult> auth = new Answer<AuthResult>();
        assertEquals(-5, new TvPaymentService(app).authPermission("vip-month", "0", auth));
        assertEquals(-5, new TvPaymentService(app).authPermission("p".repeat(33), "1", auth));
        assertEquals(-5, new TvPaymentService(app).authPermission("vip-month", "1", "c".repeat(33), auth));
        assertEquals(-5, new TvPaymentService(app).queryPayment(query("T".repeat(41)), null, new Answer<PaymentState>()));
    }

    @Test
    public void withoutANetworkQueryAndAuthGetMinus9991() throws Exception {
        session.init(Host.APP_KEY);
        ConnectivityManager cm = (ConnectivityManager) session.host.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity shadow report no connection, and both calls
        // then return -9991 directly.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-9991, session.service.queryPayment(query("T7"), null, new Answer<PaymentState>()));
        assertEquals(-9991, session.service.authPermission("vip-month", "1", new Answer<AuthResult>()));
    }

    @Test
    public void aSecondPayWithinASecondIsDropped() throws Exception {
        session.init(Host.APP_KEY);
        Answer<PayResult> pay = new Answer<PayResult>();
        session.service.uniPayExt(Session.payment("T8"), null, pay);
        assertNotNull(nextStarted());
        Answer<PayResult> second = new Answer<PayResult>();
        // The same empty CyclePayment that gets -5 in badInputIsRefusedWithMinusFive returns 0
        // here and starts nothing, so a pay within a second of the last one is dropped before its
        // input is checked.
        assertEquals(0, session.service.subsPay(new CyclePayment(), null, second));
        assertNull(nextStarted());
        // The first pay's page is still pending, so it is opened and finished so that it does not
        // linger.
        session.host.openPage().finish();
    }

    @Test
    public void whileAPageIsOpenAnotherPayOpensNone() throws Exception {
        session.init(Host.APP_KEY);
        Answer<PayResult> first = new Answer<PayResult>();
        session.service.uniPayExt(Session.payment("T9"), null, first);
        WebviewActivity page = session.host.openPage();
        Answer<PayResult> second = new Answer<PayResult>();
        // While a page is open, a pay on another instance starts no activity, so the open-page
        // state is shared beyond one service instance.
        new TvPaymentService(session.host.application).uniPayExt(Session.payment("T10"), null, second);
        assertNull(nextStarted());
        Host.pageLoaded(page.getFastWebView());
        Host.bridge(page.getFastWebView()).notifyPayResult(1, "", "", "", "", "");
        assertEquals(-18004, first.code());
        // Once the page has reported a result, a new pay starts an activity again; the page opened
        // for it is finished right after.
        new TvPaymentService(session.host.application).uniPayExt(Session.payment("T11"), null, second);
        assertNotNull(nextStarted());
        session.host.openPage().finish();
    }

    @Test
    public void aPendingForcedUpgradeOpensTheUpgradeScreenInsteadOfPayAuthAndQuery() throws Exception {
        Context app = session.host.application;
        // The pending flag is set before init, and a successful init clears it, so the flag is set
        // again afterwards to test the calls.
        SharePerfConfig.setIsNeedDynamicForceUpgrade(app, true);
        session.init(Host.APP_KEY);
        assertFalse(SharePerfConfig.getIsNeedDynamicForceUpgrade(app));
        SharePerfConfig.setIsNeedDynamicForceUpgrade(app, true);
        session.service.uniPayExt(Session.payment("T12"), null, new Answer<PayResult>());
        // Pay, auth and query each start ForceUpgradeActivity instead of doing their work.
        assertEquals(ForceUpgradeActivity.class.getName(), nextStarted().getComponent().getClassName());
        session.service.authPermission("vip-month", "1", new Answer<AuthResult>());
        assertEquals(ForceUpgradeActivity.class.getName(), nextStarted().getComponent().getClassName());
        session.service.queryPayment(query("T12"), null, new Answer<PaymentState>());
        assertEquals(ForceUpgradeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The wait gives any asynchronous request time to reach the portal; only the login request
        // may appear, which shows that none of the three calls contacted the portal.
        Thread.sleep(300);
        assertFalse(session.host.portal.received().stream().anyMatch(r -> !r.contains("/login")));
    }
}
