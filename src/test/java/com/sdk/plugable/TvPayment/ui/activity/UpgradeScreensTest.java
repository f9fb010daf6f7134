/*
 * Checks the screens that Init starts when the portal offers a newer TvPayment plug-in:
 * ForceUpgradeActivity for a forced offer and UpdateRemiderActivity otherwise. initOffering sets
 * the offer and signs in again on the same session, so later calls within one test see the
 * preferences that earlier screens left. open takes the next started activity, checks its class
 * and builds it from that intent. Downloads are detected by looking for the plug-in GET among the
 * portal's requests.
 */
package com.sdk.plugable.TvPayment.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elrotec.plugable.api.TvPayment.model.AuthResult;
import com.elrotec.plugable.api.TvPayment.model.PayResult;
import com.huawei.digital.tv.R;
import com.sdk.plugable.TvPayment.Session;
import com.sdk.plugable.TvPayment.conf.data.SharePerfConfig;

import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Answer;
import host.Host;

/** The upgrade screens, opened by an upgrade that the portal offers at Init. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeScreensTest {
    private Session session;
    private Application app;

    @Before
    public void setUp() throws Exception {
        session = new Session(Host.newPortal());
        app = session.host.application;
    }

    @After
    public void tearDown() throws Exception {
        session.host.portal.stop();
    }

    /** Signs in again against a portal that offers the plug-in at this version. */
    private void initOffering(String version, boolean forced) throws Exception {
        session.host.portal.setForcedUpgrade(forced);
        session.host.portal.offerPlugin("TvPayment", version, ("plug-in " + version).getBytes(StandardCharsets.UTF_8));
        // Session.init waits until a started service is recorded, so clearing earlier starts makes
        // it wait for this sign-in's preload rather than returning at once on a previous one.
        shadowOf(app).clearStartedServices();
        // The offer does not change Init's reply, which stays 0.
        assertEquals(0, session.init(Host.APP_KEY));
    }

    private static Predicate<String> pluginRequest(String version) {
        // For example, version "1.0.1" matches a request starting "GET
        // /OneServer/sdk/plugin/TvPayment-1.0.1".
        return r -> r.startsWith("GET /OneServer/sdk/plugin/TvPayment-" + version);
    }

    /** Whether the plug-in file was requested already, without waiting. */
    private boolean downloaded(String version) {
        return session.host.portal.received().stream().anyMatch(pluginRequest(version));
    }

    private <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        Intent started = session.host.nextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from the started intent itself, so it sees the intent's extras, and
        // setup runs it through to resumed.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void aForcedUpgradeOpensItsScreenOnceDownloadedAndCancelOrBackKeepItPending() throws Exception {
        initOffering("1.0.1", true);
        ForceUpgradeActivity screen = open(ForceUpgradeActivity.class);
        // downloaded does not wait, so true here shows the forced screen only opens after the file
        // was fetched.
        assertTrue(downloaded("1.0.1"));
        assertEquals(app.getString(R.string.mdtry_updt_dlg_tit), text(screen, R.id.upgrade_title));
        assertEquals(app.getString(R.string.mdtry_updt_dlg_ctt), text(screen, R.id.upgrade_content));
        assertEquals("Restart", text(screen, R.id.restart_btn));
        assertEquals("Cancel", text(screen, R.id.cancel_btn));
        screen.findViewById(R.id.cancel_btn).performClick();
        assertTrue(screen.isFinishing());
        // Cancel closes the screen but leaves the forced upgrade pending, which is why the pay and
        // auth below reopen it.
        assertTrue(SharePerfConfig.getIsNeedDynamicForceUpgrade(app));

        session.service.uniPayExt(Session.payment("T1"), null, new Answer<PayResult>());
        screen = open(ForceUpgradeActivity.class);
        // Back is consumed and closes the forced screen just as Cancel does.
        assertTrue(screen.dispatchKeyEvent(BACK));
        assertTrue(screen.isFinishing());
        session.service.authPermission("vip-month", "1", new Answer<AuthResult>());
        open(ForceUpgradeActivity.class);
    }

    @Test
    public void forcedUpgradeRestartAsksThePlatformToRestartTheApp() throws Exception {
        ComponentName launcher = new ComponentName(app, "com.jalridex.Launcher");
        // A MAIN/LAUNCHER activity is registered so that the package manager can resolve the app's
        // launch intent for Restart.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        initOffering("1.0.1", true);
        open(ForceUpgradeActivity.class).findViewById(R.id.restart_btn).performClick();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(launcher, restart.getComponent());
        // Restart starts the launcher activity with FLAG_ACTIVITY_CLEAR_TASK set.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aReminderAsksOnItsScreenAndDownloadGoesOn() throws Exception {
        initOffering("1.0.1", false);
        UpdateRemiderActivity screen = open(UpdateRemiderActivity.class);
        assertEquals(app.getString(R.string.updt_dlg_tit), text(screen, R.id.upgrade_title_remider));
        assertEquals(app.getString(R.string.updt_dlg_ctt), text(screen, R.id.upgrade_content_remider));
        assertEquals(app.getString(R.string.updt_dlg_dnt_rmnd_ltr), text(screen, R.id.not_remider_text));
        assertEquals("Download", text(screen, R.id.download_btn_remider));
        // For a reminder, nothing is fetched until the user presses Download, which closes the
        // screen and starts the fetch.
        assertFalse(downloaded("1.0.1"));
        screen.findViewById(R.id.download_btn_remider).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(session.host.received(pluginRequest("1.0.1")));
    }

    @Test
    public void aReminderCancelledWithDontRemindOrBackStopsAskingForThatVersionOnly() throws Exception {
        initOffering("1.0.1", false);
        UpdateRemiderActivity screen = open(UpdateRemiderActivity.class);
        // A plain Cancel closes the screen but does not stop the next sign-in from asking again.
        screen.findViewById(R.id.cancel_btn_remider).performClick();
        assertTrue(screen.isFinishing());
        initOffering("1.0.1", false);
        screen = open(UpdateRemiderActivity.class);
        ((CheckBox) screen.findViewById(R.id.not_remider)).setChecked(true);
        // Cancel with the don't-remind box checked stops the screen for 1.0.1, although the third
        // sign-in still fetches the file.
        screen.findViewById(R.id.cancel_btn_remider).performClick();

        initOffering("1.0.1", false);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(session.host.received(pluginRequest("1.0.1")));

        initOffering("1.0.2", false);
        // Back on the 1.0.2 screen is consumed and, like don't-remind, stops the next sign-in from
        // asking for 1.0.2.
        assertTrue(open(UpdateRemiderActivity.class).dispatchKeyEvent(BACK));
        initOffering("1.0.2", false);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
