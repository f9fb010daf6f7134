/*
 * Checks WebviewActivity as opened for order P1. setUp signs in, calls uniPayExt and opens the
 * page. Each test then drives the page's WebViewClient events, its bridge's notifyPayResult codes
 * or its back key. It checks the reply in pay, whether the page is finishing, its dialogs and the
 * statistics posts the portal received. tearDown finishes the page and stops the portal.
 */
package com.sdk.plugable.TvPayment.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elrotec.plugable.api.TvPayment.model.PayResult;
import com.sdk.plugable.TvPayment.server.HttpHeadConfig;
import com.sdk.plugable.TvPayment.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Answer;
import host.Host;

/** The payment page, its dialogs, page events, bridge results and back key. */
@RunWith(RobolectricTestRunner.class)
public class PaymentPageTest {
    private Session session;
    private Answer<PayResult> pay;
    private WebviewActivity page;
    private WebView view;

    @Before
    public void setUp() throws Exception {
        session = new Session(Host.newPortal());
        session.init(Host.APP_KEY);
        pay = new Answer<PayResult>();
        session.service.uniPayExt(Session.payment("P1"), null, pay);
        page = session.host.openPage();
        view = page.getFastWebView();
    }

    @After
    public void tearDown() throws Exception {
        page.finish();
        session.host.portal.stop();
    }

    private boolean statistic(String action) throws InterruptedException {
        // For example, statistic("2") matches a statistics POST whose JSON body contains
        // "action":"2".
        return session.host.received(r -> r.startsWith("POST /OneServer/sdk/statistics") && r.contains("\"action\":\"" + action + "\""));
    }

    private static KeyEvent back() {
        return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    }

    @Test
    public void firstLoadShowsThePageClosesTheLoadingDialogAndSendsStatisticTwoOnce() throws Exception {
        assertTrue(Host.request(view).contains("Order P1"));
        // The page's WebView is set never to allow mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        // The loading dialog shows from the moment the page opens and is only hidden once the page
        // reports it has loaded.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Host.pageLoaded(view);
        // The page is reported loaded twice, yet only one statistics post is expected, so
        // statistic 2 is only sent on the first load.
        Host.pageLoaded(view);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(statistic("2"));
        assertEquals(1, session.host.portal.received().stream().filter(r -> r.contains("/statistics")).count());
    }

    @Test
    public void successReportsThePagesResultKeepsItsTokenAndStays() throws Exception {
        Host.pageLoaded(view);
        // resultCode "000000" maps to code 0 and state "0", and the amount string "9.9" becomes a
        // charge amount of 9.9. The token is then sent as x-token in the common headers.
        Host.bridge(view).notifyPayResult(2, "{\"resultCode\":\"000000\",\"amount\":\"9.9\"}", "sig", "HMACSHA256",
                "token-2", "20300101000000");
        assertEquals(0, pay.code());
        assertEquals("0", pay.data().getTradeStatus());
        assertEquals(9.9, pay.data().getChargeAmount(), 0.0);
        assertEquals("token-2", HttpHeadConfig.getCommonHeadMap("s", "t").get("x-token"));
        assertFalse(page.isFinishing());
        // After a success, back is consumed but does not close the page.
        assertTrue(page.dispatchKeyEvent(back()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aResultThatIsNotJsonOrHasNoCodeReportsMinusOne() throws Exception {
        Host.pageLoaded(view);
        // Both a result that is not JSON and JSON without a resultCode map to -1.
        Host.bridge(view).notifyPayResult(2, "Service busy", "", "", "", "");
        assertEquals(-1, pay.code());
        Host.bridge(view).notifyPayResult(2, "{\"amount\":\"9.9\"}", "", "", "", "");
        assertEquals(-1, pay.code());
    }

    @Test
    public void errorReportsANetworkErrorAndCloses() throws Exception {
        Host.pageLoaded(view);
        // Bridge code 3 replies -9991 and closes the page.
        Host.bridge(view).notifyPayResult(3, "", "", "", "", "");
        assertEquals(-9991, pay.code());
        assertTrue(page.isFinishing());
    }

    @Test
    public void fiveAndSixShowAndHideTheInnerSpinner() throws Exception {
        Host.pageLoaded(view);
        // Code 5 shows an inner dialog, and code 6 hides that same dialog, while the page stays
        // open.
        Host.bridge(view).notifyPayResult(5, "", "", "", "", "");
        Dialog inner = ShadowDialog.getLatestDialog();
        assertTrue(inner.isShowing());
        Host.bridge(view).notifyPayResult(6, "", "", "", "", "");
        assertFalse(inner.isShowing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void sevenStaysAndThenBackClosesWithoutAReport() throws Exception {
        Host.pageLoaded(view);
        // After code 7, the page stays, and back then closes it without sending any reply.
        Host.bridge(view).notifyPayResult(7, "", "", "", "", "");
        assertFalse(page.isFinishing());
        assertTrue(page.dispatchKeyEvent(back()));
        assertTrue(page.isFinishing());
        assertTrue(pay.none());
    }

    @Test
    public void backSendsStatisticThreeAndReportsACancel() throws Exception {
        Host.pageLoaded(view);
        // Back on a loaded page replies -18004 with state "3", closes the page and posts statistic
        // "3".
        assertTrue(page.dispatchKeyEvent(back()));
        assertEquals(-18004, pay.code());
        assertEquals("3", pay.data().getTradeStatus());
        assertTrue(page.isFinishing());
        assertTrue(statistic("3"));
    }

    @Test
    public void callsFromAnotherPageAreDropped() throws Exception {
        // Once a different URL has started loading, the later bridge call counts as coming from
        // another page and is ignored, so the page stays open.
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://127.0.0.2:1/fake", null);
        Host.bridge(view).notifyPayResult(1, "", "", "", "", "");
        assertFalse(page.isFinishing());
    }

    @Test
    public void aLoadErrorReportsANetworkErrorAndCloses() throws Exception {
        String url = shadowOf(view).getLastLoadedUrl();
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. The error alone does not reply; the reply of
        // -9991 and the close come after onPageFinished for the same URL.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host lookup", url);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        assertEquals(-9991, pay.code());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aConnectErrorAlsoReportsATimeOut() throws Exception {
        String url = shadowOf(view).getLastLoadedUrl();
        // -6 is WebViewClient.ERROR_CONNECT, and it replies -23002 without waiting for
        // onPageFinished.
        shadowOf(view).getWebViewClient().onReceivedError(view, -6, "connect", url);
        assertEquals(-23002, pay.code());
    }

    @Test
    public void aPageNotLoadedInTimeIsHiddenAndBackThenCloses() throws Exception {
        // TimeoutTask is run directly instead of waiting for it. It hides the view, and back then
        // closes the page with no reply.
        page.new TimeoutTask().run();
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(page.dispatchKeyEvent(back()));
        assertTrue(page.isFinishing());
        assertTrue(pay.none());
    }
}
