/*
 * Runs the talkback engine against a SipServerStub that knows one account and password. Each test
 * writes the settings that login and the configs leave, or sends the IM broadcasts, then starts
 * StartSipService the way the app does. It watches the outcome through the stub's contactOf,
 * SipEngine.isOnline("CLOUD") and the last sip.state broadcast. waitFor polls up to 100 times, 100
 * ms apart, idling the main looper so broadcasts posted by the engine's threads get delivered.
 * Teardown halts the engine, resets the talkback application and stops the server. The static
 * helpers are package-visible so other tests can reuse them.
 */
package cn.sytalor.smartmedical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import android.widget.Spinner;

import backend.SipServerStub;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import com.ralmenix.iit.HoriTalkbackApplication;
import com.ralmenix.iit.activity.setting.SettingMediaActivity;
import com.ralmenix.iit.base.BaseEngine;
import com.ralmenix.iit.service.StartSipService;
import com.ralmenix.talkback.media.MediaSession;
import com.ralmenix.talkback.media.SdpHelper;
import com.ralmenix.talkback.sip.sipua.SipEngine;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The talkback engine: after login the app starts StartSipService, whose SIP engine
 * registers the account with the SIP server (the stand-in, on loopback, reached through the
 * outerTalkbackSip* settings that the configs servlet gives); a wrong password is refused; logout
 * stops it; the connectivity receiver halts it when the network goes and starts it again when it
 * comes back.
 */
@RunWith(SmartMedicalTestRunner.class)
public class TalkbackTest {

    private static final String ACCOUNT = "13800000001";
    private static final String PASSWORD = "123456";

    private SipServerStub sip;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The password lookup is the map's get, so only ACCOUNT with PASSWORD is known; any other
        // account gets null.
        sip = SipServerStub.start(0, "talkback.local", Collections.singletonMap(ACCOUNT, PASSWORD)::get);
        app = RuntimeEnvironment.getApplication();
        SmartMedicalAccountTest.inFront(); // Robolectric lists no process in front; the app checks that it is in front
    }

    @After
    public void tearDown() {
        // The engine is halted and its state reset before the server goes, so nothing from one
        // test leaks into the next.
        BaseEngine.haltBaseEngine();
        HoriTalkbackApplication.reset();
        sip.stop();
    }

    private void loggedInAs(String account, String password) {
        loggedInAs(sip, account, password);
    }

    /** What login and the configs servlet leave in the settings. */
    static void loggedInAs(SipServerStub sip, String account, String password) {
        PreferenceUtil.putString("USER_ACCOUNT", account);
        PreferenceUtil.putString("PASSWORD", password);
        PreferenceUtil.putString("outerTalkbackSipIp", "127.0.0.1");
        // The port comes from the running server, since the app must reach the same one.
        PreferenceUtil.putInt("outerTalkbackSipPort", sip.port());
        PreferenceUtil.putString("outerTalkbackSipDomain", sip.domain());
    }

    private ServiceController<StartSipService> startTalkback() {
        return startTalkback(app);
    }

    /** The app starts the talkback; the system runs the service it asked for. */
    static ServiceController<StartSipService> startTalkback(Application app) {
        SmartMedicalApplication.getInstance().initSipTalkback();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("initSipTalkback starts a service", started);
        assertEquals(StartSipService.class.getName(), started.getComponent().getClassName());
        // The intent initSipTalkback asked for is the one the service is built with. startCommand
        // passes flags 0 and start id 1.
        return Robolectric.buildService(StartSipService.class, started).create().startCommand(0, 1);
    }

    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 100 ms, about ten seconds. It stops as soon as the condition
        // holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle(); // what other threads posted (broadcasts …)
        }
        // The condition is checked once more, so the caller's assertion sees a late success as
        // well as a timeout.
        return condition.getAsBoolean();
    }

    /** The last sip.state broadcast's state (1 online, 2 offline), or -1. */
    private int lastSipState() {
        int state = -1;
        // Every broadcast is scanned and the last matching one wins: states 1 then 2 give 2.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.ralmenix.talkback.action.sip.state".equals(i.getAction())) {
                state = i.getIntExtra("state", -1);
            }
        }
        return state;
    }

    @Test
    public void afterLoginTheEngineRegistersTheAccount() throws Exception {
        loggedInAs(ACCOUNT, PASSWORD);
        startTalkback();

        assertTrue("registered at the SIP server", waitFor(() -> sip.contactOf(ACCOUNT) != null));
        // The contact registered by the engine names the account at the loopback address, followed
        // by a port.
        assertTrue(sip.contactOf(ACCOUNT).startsWith("sip:" + ACCOUNT + "@127.0.0.1:"));
        assertTrue(waitFor(() -> SipEngine.isOnline("CLOUD")));
        assertEquals(1, lastSipState());
        assertTrue(HoriTalkbackApplication.isInited());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        loggedInAs(ACCOUNT, "654321");
        startTalkback();

        // Refused registration shows up as state 2, and the server holds no contact for the
        // account.
        assertTrue("the engine reports offline", waitFor(() -> lastSipState() == 2));
        assertNull(sip.contactOf(ACCOUNT));
        assertFalse(SipEngine.isOnline("CLOUD"));
    }

    /** Before the configs give a SIP domain the engine does not start, and the login password stays out of the log. */
    @Test
    public void withoutASipDomainThePasswordIsNotLogged() throws Exception {
        loggedInAs(ACCOUNT, PASSWORD);
        // An empty domain is what the settings hold before the configs give one.
        PreferenceUtil.putString("outerTalkbackSipDomain", "");
        startTalkback();

        // The wait ends once the engine has logged its realm message; only then are all its log
        // lines checked for the password.
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag(SipEngine.TAG).stream().anyMatch(l -> l.msg.contains("user_profile.realm"))));
        ShadowLog.getLogsForTag(SipEngine.TAG).forEach(l -> assertFalse(l.msg, l.msg.contains(PASSWORD)));
        assertFalse(SipEngine.isOnline("CLOUD"));
    }

    @Test
    public void logoutStopsTheEngine() throws Exception {
        loggedInAs(ACCOUNT, PASSWORD);
        ServiceController<StartSipService> service = startTalkback();
        assertTrue(waitFor(() -> SipEngine.isOnline("CLOUD")));

        SmartMedicalApplication.getInstance().logout();

        // logout stops the service from inside, and the engine drops its "CLOUD" user agent and
        // reports offline.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(HoriTalkbackApplication.isInited());
        assertFalse(SipEngine.isOnline("CLOUD"));
        assertNull(SipEngine.getUa("CLOUD"));
        assertEquals(2, lastSipState());
    }

    @Test
    public void theEngineFollowsTheNetwork() throws Exception {
        loggedInAs(ACCOUNT, PASSWORD);
        startTalkback();
        assertTrue(waitFor(() -> SipEngine.isOnline("CLOUD")));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network means no connection; idling after the broadcast lets the
        // connectivity receiver run.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("halted without a network", SipEngine.isOnline("CLOUD"));

        // A connected Wi-Fi network, after which the receiver starts the engine again, which then
        // registers anew.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("registered again", waitFor(() -> SipEngine.isOnline("CLOUD")));
    }

    @Test
    public void anImBootupStartsTheEngineAndAnImShutdownStopsItsService() throws Exception {
        // IM_BOOTUP carries the account, password, domain, proxy and port in its extras, so no
        // settings are written first.
        app.sendBroadcast(new Intent("com.ralmenix.talkback.action.IM_BOOTUP").putExtra("account", ACCOUNT)
                .putExtra("password", PASSWORD).putExtra("domain", sip.domain()).putExtra("proxy", "127.0.0.1")
                .putExtra("port", sip.port()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("IM_BOOTUP starts the talkback", started);
        ServiceController<StartSipService> service = Robolectric.buildService(StartSipService.class, started)
                .create().startCommand(0, 1);
        assertTrue(waitFor(() -> sip.contactOf(ACCOUNT) != null));

        app.sendBroadcast(new Intent("com.ralmenix.talkback.action.IM_SHUTDOWN"));
        shadowOf(Looper.getMainLooper()).idle();
        // IM_SHUTDOWN makes the service stop itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void theMediaSettingsAreSavedShownAgainAndUsedInTheNextCall() {
        ActivityController<SettingMediaActivity> screen = Robolectric.buildActivity(SettingMediaActivity.class).setup();
        ((Spinner) screen.get().findViewById(R.id.audio_spinner)).setSelection(1);
        ((Spinner) screen.get().findViewById(R.id.video_resolution_spinner)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the screen through pause, stop and destroy runs whatever lifecycle step stores
        // the choices, so the stored value can be read next.
        screen.pause().stop().destroy();

        // Audio position 1 is stored as "G.711u" in the talkback's own preferences file.
        assertEquals("G.711u", app.getSharedPreferences("com.ralmenix.iit", Context.MODE_PRIVATE).getString("audio_format", null));
        SettingMediaActivity again = Robolectric.buildActivity(SettingMediaActivity.class).setup().get();
        assertEquals(1, ((Spinner) again.findViewById(R.id.audio_spinner)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) again.findViewById(R.id.video_resolution_spinner)).getSelectedItemPosition());
        // the next offer puts G.711u (PCMU, payload 0) first and asks for the 高清 (VGA) resolution
        String offer = SdpHelper.createOffer(null, null, new MediaSession(ACCOUNT, "127.0.0.1"), true, true).toString();
        // The split takes the text after the audio line's port and profile; its first token is the
        // first payload type offered.
        assertTrue(offer, offer.contains("m=audio") && offer.split("m=audio [0-9]+ RTP/AVP ")[1].startsWith("0 "));
        assertTrue(offer, offer.contains("profile-level-id=420828"));
    }
}
