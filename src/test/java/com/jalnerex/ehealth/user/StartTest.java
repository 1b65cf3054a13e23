/*
 * Drives the app's start-up under Robolectric against a BackendStub started for each test.
 * launch() resolves the package's launcher intent and checks that it names WelcomePageActivity. It
 * lets the splash's delay run on the paused main looper, then builds MainActivity from the intent
 * the splash started. The tests check the home tab and its fragment, switching to the messages
 * tab, the storage request at start, that a recreated splash starts the home once, and that a
 * refused stored login still reaches the home with IS_REGISTER cleared.
 */
package com.jalnerex.ehealth.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import backend.BackendStub;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.ui.WelcomePageActivity;
import com.jalnerex.ehealth.user.ui.home.HomeFragment;
import com.jalnerex.ehealth.user.ui.home.MainActivity;
import com.jalnerex.ehealth.user.ui.home.MessagesCenterFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's splash opens the home on its home tab, through UserApp; the tabs switch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendStub backend;

    @Before
    public void pointAtBackend() throws Exception {
        // Started before each test and stopped after it; its url goes to LaunchApp before the
        // lazily created application is first touched.
        backend = BackendStub.start(0);
        LaunchApp.pointAt(backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private MainActivity launch() {
        // Fails early if the manifest's application class is not UserApp, whose start-up the rest
        // of the test relies on.
        assertTrue(RuntimeEnvironment.getApplication() instanceof UserApp);
        // getLaunchIntentForPackage gives the intent the launcher would fire, so the component
        // check below fails if the manifest's launcher activity changes.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomePageActivity.class.getName(), launch.getComponent().getClassName());
        WelcomePageActivity splash = Robolectric.buildActivity(WelcomePageActivity.class, launch).setup().get();
        // The splash moves on through a delayed post on the main looper; idling two seconds of
        // looper time runs it without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opens the next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Robolectric only records started activities, so MainActivity is built from the captured
        // intent to receive its extras; the idle then runs posted work such as fragment
        // transactions.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void launcherOpensTheHomeTab() {
        MainActivity main = launch();
        assertEquals(MainActivity.TAB_HOME, main.getCurrentTab());
        // "tabHome" is the tag MainActivity gives the home tab's fragment.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tabHome");
        assertTrue(home instanceof HomeFragment);
        assertTrue(home.isVisible());
    }

    /** The splash turned (recreated) before its delay is up opens the home once, from the new one. */
    @Test
    public void splashTurnedBeforeItsDelayOpensTheHomeOnce() {
        // recreate() destroys the first splash and builds a new one before the delay has run, so
        // both instances could have a pending move.
        Robolectric.buildActivity(WelcomePageActivity.class).setup().recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Read from the application's shadow, which records starts from either splash instance;
        // the second read being null proves exactly one start.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The home asks for storage at its start; allowed as on a device, the permission is held and the home stays open. */
    @Test
    public void theHomesStartUpRequestIsAllowedAndTheHomeStays() {
        MainActivity main = launch();
        // The first permission in the most recent request that MainActivity made.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(LaunchApp.allow(main));
        assertEquals(PackageManager.PERMISSION_GRANTED, main.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE));
        Dialog prompt = ShadowDialog.getLatestDialog(); // a refusal shows the app's own prompt, whose buttons close the home
        // Passes when no dialog was ever shown or the latest one is already dismissed.
        assertTrue(prompt == null || !prompt.isShowing());
        assertFalse(main.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tabHome").isVisible());
    }

    @Test
    public void tappingATabShowsThatTab() {
        MainActivity main = launch();
        // The idle lets the tap's fragment transaction commit before the current tab is read.
        Entries.tap(main.findViewById(R.id.tabMessages));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.TAB_MESSAGES, main.getCurrentTab());
        Fragment messages = main.getSupportFragmentManager().findFragmentByTag("tabMessages");
        assertTrue(messages instanceof MessagesCenterFragment);
        assertTrue(messages.isVisible());
        // The home fragment is still found by its tag (it is dereferenced here) but is no longer
        // visible.
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("tabHome").isVisible());
    }

    @Test
    public void silentLoginWithAStaleTokenStillOpensTheHomeLoggedOut() {
        // These stored values make the splash try a silent login with the token "stale", which the
        // backend refuses.
        SharedPreferenceUtil.putBoolean("IS_REGISTER", true);
        SharedPreferenceUtil.putString("ACCOUNT", "13800000001");
        SharedPreferenceUtil.putString("TOKEN", "stale");
        WelcomePageActivity splash = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        Intent next = null;
        // The login goes over the network, so the loop idles in 100 ms steps up to 60 times, about
        // 6 s of looper time, stopping as soon as the splash has started a screen.
        for (int i = 0; i < 60 && next == null; i++) { // the refusal comes back from the backend stand-in
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The refusal has cleared IS_REGISTER, so the home was opened logged out.
        assertFalse(SharedPreferenceUtil.getBoolean("IS_REGISTER", false));
    }
}
