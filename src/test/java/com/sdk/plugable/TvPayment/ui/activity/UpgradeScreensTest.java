package com.sdk.plugable.TvPayment.ui.activity;

import static org.junit.Assert.assertEquals;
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

import com.huawei.digital.tv.R;
import com.sdk.plugable.TvPayment.Session;
import com.sdk.plugable.TvPayment.conf.data.SharePerfConfig;
import com.sdk.plugable.TvPayment.impl.InitImpl;
import com.sdk.plugable.TvPayment.impl.callback.UpdateRemiderCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/** Jobs 11 and 12: the forced-upgrade screen and the upgrade-reminder screen. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeScreensTest {
    private Session session;
    private Application app;

    @Before
    public void setUp() throws Exception {
        session = new Session(Host.newPortal());
        session.init(Host.APP_KEY);
        app = session.host.application;
    }

    @After
    public void tearDown() throws Exception {
        session.host.portal.stop();
    }

    private ForceUpgradeActivity openForcedUpgrade() {
        assertTrue(InitImpl.getInstance().jumpToDynamicForceUpgrade(true));
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ForceUpgradeActivity.class, started).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void forcedUpgradeCancelOrBackKeepsTheFlagSoTheScreenReopens() {
        ForceUpgradeActivity screen = openForcedUpgrade();
        assertEquals(app.getString(R.string.mdtry_updt_dlg_tit), text(screen, R.id.upgrade_title));
        assertEquals(app.getString(R.string.mdtry_updt_dlg_ctt), text(screen, R.id.upgrade_content));
        assertEquals("Restart", text(screen, R.id.restart_btn));
        assertEquals("Cancel", text(screen, R.id.cancel_btn));
        screen.findViewById(R.id.cancel_btn).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(SharePerfConfig.getIsNeedDynamicForceUpgrade(app));

        SharePerfConfig.setIsNeedDynamicForceUpgrade(app, false);
        screen = openForcedUpgrade();
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(screen.isFinishing());
        assertTrue(InitImpl.getInstance().jumpToDynamicForceUpgrade(false));
    }

    @Test
    public void forcedUpgradeRestartAsksThePlatformToRestartTheApp() {
        ComponentName launcher = new ComponentName(app, "com.jalridex.Launcher");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        openForcedUpgrade().findViewById(R.id.restart_btn).performClick();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(launcher, restart.getComponent());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    private final List<String> reminded = new ArrayList<String>();

    private UpdateRemiderActivity openReminder() {
        UpdateRemiderActivity.setRemiderCallback(new UpdateRemiderCallback() {
            @Override
            public void onDownload() {
                reminded.add("download");
            }

            @Override
            public void onClose() {
                reminded.add("close");
            }

            @Override
            public void onCancel() {
                reminded.add("cancel");
            }
        });
        return Robolectric.buildActivity(UpdateRemiderActivity.class).setup().get();
    }

    @Test
    public void reminderShowsItsTextsAndReportsConfirmCancelAndBack() {
        UpdateRemiderActivity screen = openReminder();
        assertEquals(app.getString(R.string.updt_dlg_tit), text(screen, R.id.upgrade_title_remider));
        assertEquals(app.getString(R.string.updt_dlg_ctt), text(screen, R.id.upgrade_content_remider));
        assertEquals(app.getString(R.string.updt_dlg_dnt_rmnd_ltr), text(screen, R.id.not_remider_text));
        assertEquals("Download", text(screen, R.id.download_btn_remider));
        screen.findViewById(R.id.cancel_btn_remider).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(reminded.isEmpty());

        screen = openReminder();
        ((CheckBox) screen.findViewById(R.id.not_remider)).setChecked(true);
        screen.findViewById(R.id.cancel_btn_remider).performClick();
        openReminder().findViewById(R.id.download_btn_remider).performClick();
        openReminder().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("cancel", "download", "cancel"), reminded);
    }
}
