/*
 * Drives the preload service under Robolectric against a local portal: setUp builds a session on a
 * new portal, and tearDown stops that portal. The test inits the session, then takes the service
 * start that init recorded on the application and runs the service by hand with it. It checks the
 * URL and headers loaded into the preload WebView, and that the service stops itself only once the
 * page has finished. It then checks that destroy removes the view.
 */
package com.sdk.plugable.TvPayment.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sdk.plugable.TvPayment.Session;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/** The preload service loads the portal's preload page with the session's headers. */
@RunWith(RobolectricTestRunner.class)
public class WebViewLoadServiceTest {
    private Session session;

    @Before
    public void setUp() throws Exception {
        session = new Session(Host.newPortal());
    }

    @After
    public void tearDown() throws Exception {
        // Each test gets its own portal from setUp, and that portal is stopped here when the test
        // ends.
        session.host.portal.stop();
    }

    @Test
    public void loadsThePreloadPageWithTheSessionHeadersAndStopsWhenLoaded() throws Exception {
        session.init(Host.APP_KEY);
        // Robolectric does not run services that are started, so the intent that init started is
        // taken from the application's shadow and reused below.
        Intent start = shadowOf(session.host.application).getNextStartedService();
        // Only onCreate runs here, so onStartCommand is called by hand on the next line.
        WebViewLoadService service = Robolectric.buildService(WebViewLoadService.class, start).create().get();
        // A WebView is used on the thread that built it: the page is set up before the start returns.
        service.onStartCommand(start, 0, 1);
        WebView view = session.host.preloadView();
        assertEquals("http://127.0.0.1:" + session.host.portal.getPort() + "/OneServer/sdk/preload",
                shadowOf(view).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(view).getLastAdditionalHttpHeaders();
        assertEquals(session.service.getLoginUin(), headers.get("x-userId"));
        assertEquals(Host.APP_ID, headers.get("x-appId"));
        assertEquals("1.0.0", headers.get("x-version"));
        // Only the length of the auth token is checked, not its value.
        assertEquals(32, headers.get("X-authToken").length());
        assertTrue(Host.request(view).startsWith("<html>"));
        assertFalse(shadowOf(service).isStoppedBySelf());
        // Robolectric never finishes a page load by itself, so the test fires the client's
        // callback here. The check just before shows that the stop comes only from this callback.
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // A second start keeps the one window, which destroy removes.
        service.onStartCommand(start, 0, 2);
        service.onDestroy();
        assertNull(session.host.preloadView());
    }
}
