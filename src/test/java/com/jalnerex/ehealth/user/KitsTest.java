package com.jalnerex.ehealth.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.AlertDialog;
import android.widget.ProgressBar;

import backend.BackendStub;
import backend.KitsEndpoints;
import com.jalnerex.ehealth.user.ui.personal.MoreSettingsActivity;
import com.jalnerex.ehealth.user.ui.home.MainActivity;
import com.sytalor.common.ui.CommHideValueActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** The kits as the program calls them: A11 hidden version info; P8 app update from More settings. */
@RunWith(RobolectricTestRunner.class)
public class KitsTest {

    private BackendStub backend;

    @Before
    public void pointAtBackend() throws Exception {
        backend = BackendStub.start(0);
        LaunchApp.pointAt(backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void fiveTapsOnTheHomeTitleShowTheVersionInfo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities(); // the home asks for permissions on start
        View title = main.findViewById(R.id.rlTitleBar);
        for (int i = 0; i < 4; i++) {
            title.performClick();
        }
        assertNull("four taps open nothing", shadowOf(main).getNextStartedActivity());
        title.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CommHideValueActivity.class.getName(), next.getComponent().getClassName());
        CommHideValueActivity info = Robolectric.buildActivity(CommHideValueActivity.class, next).setup().get();
        ViewGroup rows = (ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
        rows = (ViewGroup) rows.getChildAt(0);
        assertEquals(2, rows.getChildCount());
        assertEquals("详细版本：V4.2.18.c81f096", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("VersionCode：1", ((TextView) rows.getChildAt(1)).getText().toString());
    }

    /** Lets answers from the backend stand-in and the download threads arrive, until done (10 s at most). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static AlertDialog checkForUpdate() throws InterruptedException {
        MoreSettingsActivity settings = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        settings.findViewById(R.id.rlUpdateApp).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aNewerVersionDownloadsWithProgressAndOffersToInstall() throws Exception {
        AlertDialog dialog = checkForUpdate();
        assertEquals("1. 修复已知问题", ((TextView) dialog.findViewById(R.id.tvUpdateInfo)).getText().toString());
        assertTrue(shadowOf(dialog).isCancelable());
        TextView confirm = dialog.findViewById(R.id.tvConfrimUpdate);
        confirm.performClick();
        await(() -> "立即安装".equals(confirm.getText().toString()));
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.pbProgress)).getProgress());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        confirm.performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() throws Exception {
        KitsEndpoints.latestVersion(backend).addProperty("IsForceUpdate", "1");
        AlertDialog dialog = checkForUpdate();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.tvCancelUpdate).getVisibility());
    }
}

