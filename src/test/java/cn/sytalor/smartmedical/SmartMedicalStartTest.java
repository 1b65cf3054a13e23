/*
 * Exercises the app's start screens against a BackendStub that each test starts and points the app
 * at. Tests build SplashActivity, AppGuidActivity and MainActivity under Robolectric, then read
 * the effects from PreferenceUtil, SystemMessageProvider, alert dialogs and started intents. State
 * carries over within a test: the second runSplash sees the settings the first one left, and later
 * MainActivity starts see the notices and prompt time the earlier ones stored. Teardown stops the
 * backend.
 */
package cn.sytalor.smartmedical;

import static cn.sytalor.smartmedical.SmartMedicalAccountTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;

import backend.BackendStub;
import cn.sytalor.smartmedical.db.SystemMessageProvider;
import cn.sytalor.smartmedical.ui.AppGuidActivity;
import cn.sytalor.smartmedical.ui.MainActivity;
import cn.sytalor.smartmedical.ui.SplashActivity;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The older version's start: splash then main, the first-run guide, the prompt to
 * uninstall the first version, the registration notice.
 */
@RunWith(SmartMedicalTestRunner.class)
public class SmartMedicalStartTest {

    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStub.start(0);
        LaunchSmartMedical.pointAt(backend.url());
        SmartMedicalAccountTest.inFront();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Starts the splash and lets its two seconds pass; returns the screens it opened, in order. */
    private static java.util.List<String> runSplash() throws InterruptedException {
        // Without this, a value left by an earlier run would end the wait at once, before this
        // splash's own fetch.
        PreferenceUtil.remove("xmpp_domain"); // so that the wait below is for this splash's worker
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the splash's worker fetches the configuration and notes the version while it shows
        assertNotNull(await(() -> PreferenceUtil.getString("xmpp_domain", null)));
        // Advances the main looper's clock by two seconds, so the splash's delayed move to the
        // next screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        java.util.List<String> opened = new java.util.ArrayList<>();
        // Drains every started intent, in the order started, until the shadow returns null.
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
            opened.add(i.getComponent().getClassName());
        }
        return opened;
    }

    @Test
    public void theSplashOpensMainAndTheGuideOnlyOnTheFirstRun() throws Exception {
        // Compared as sets: the first run must open both screens, in whatever order.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(MainActivity.class.getName(),
                AppGuidActivity.class.getName())), new java.util.HashSet<>(runSplash()));
        // These three settings were written by the splash's config fetch from the backend.
        assertEquals(backend.url(), PreferenceUtil.getString("fileServerUrl", ""));
        assertEquals(5222, PreferenceUtil.getInt("xmpp_port", 0));
        assertEquals("127.0.0.1", PreferenceUtil.getString("outerTalkbackSipIp", ""));
        // On the second run only main opens, so the guide is shown once.
        assertEquals(java.util.Collections.singletonList(MainActivity.class.getName()), runSplash());

        AppGuidActivity guide = Robolectric.buildActivity(AppGuidActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_pages)).setCurrentItem(3, false);
        // Idling lets the pager lay out its last page before the button on it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.enter_main_btn).performClick(); // the last page's button
        assertTrue(guide.isFinishing());
    }

    /**
     * Counts the provider's rows of the registration-notice type; the cursor is closed by
     * try-with-resources.
     */
    private static int registerNotices() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(SystemMessageProvider.CONTENT_URI,
                null, "type = ?", new String[] {"-8888884"}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void anUnregisteredUserFindsOneRegistrationNotice() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, registerNotices());
        // A second start must not add a second notice, so the count stays at 1.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, registerNotices());
    }

    @Test
    public void theFirstVersionInstalledIsOfferedForUninstallEveryHalfHour() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the first version not installed, main shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        PackageInfo v1 = new PackageInfo();
        v1.packageName = "com.ralmenix.smartmedicalforphone";
        // Registers a package with the first version's name in the shadow package manager, so main
        // finds it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(v1);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("卸载V1.0版本", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the positive button posted, so the uninstall intent is started
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent uninstall = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The delete intent targets that package through a "package:" URI.
        assertEquals("package:com.ralmenix.smartmedicalforphone", uninstall.getDataString());

        // Clearing the latest dialog means the null check below sees only what this third start
        // shows. The test clock has not advanced, so the start falls inside the half hour.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup(); // within half an hour: no prompt
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The main screen's nav bar: its five tabs switch; the one shown loads its page from the stand-in. */
    @Test
    public void theNavBarSwitchesTheFiveTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.navbar_medical_btn, R.id.navbar_shop_btn, R.id.navbar_app_btn,
                R.id.navbar_personal_btn, R.id.navbar_home_btn};
        // Names line up with buttons by index: each click must leave exactly the matching fragment
        // visible.
        String[] tabs = {"MedicalFragment", "ShopFragment", "AppFragment", "PersonalFragment", "HomeFragment"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            java.util.List<String> shown = new java.util.ArrayList<>();
            // Every fragment that is not hidden is collected; the list must hold exactly one name.
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (!f.isHidden()) {
                    shown.add(f.getClass().getSimpleName());
                }
            }
            assertEquals(java.util.Collections.singletonList(tabs[i]), shown);
            if (i == 1) { // the shop's tiles are the stand-in's goods
                android.widget.TextView first = main.findViewById(R.id.goods_name_1);
                // await repeats the lambda until the tile's text is non-empty, then returns it for
                // comparison.
                assertEquals("电子血压计", await(() -> first.getText().length() > 0 ? first.getText().toString() : null));
            }
        }
    }
}
