/*
 * Runs the app's XMPPService under Robolectric against an XMPP server on the loopback address,
 * port 5222. Each test first writes a stored login into preferences with loggedIn, creating the
 * server account through ChatEndpoints, and then creates the service. It then polls with await,
 * which both sleeps on the wall clock and advances the main looper, so the service's background
 * login, its alarms and its broadcasts can make progress. reconnectAlarm finds the reconnect
 * PendingIntent in the shadow AlarmManager, and tests fire it by hand rather than waiting for it.
 * The controller field holds the running service so the @After step can destroy it even when an
 * assertion fails partway through.
 */
package cn.sytalor.smartmedical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import backend.ChatEndpoints;
import cn.sytalor.smartmedical.service.ConnectionStateListener;
import cn.sytalor.smartmedical.service.XMPPService;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The older version's XMPP service against the loopback prosody: its login with the stored account,
 * the reconnect alarm and its backoff, the reconnect after the network drops the connection, the
 * login when the network comes back, and the shutdown on SHUTDOWN_XMPP.
 */
@RunWith(SmartMedicalTestRunner.class)
public class XmppServiceTest {

    /**
     * Shared by loggedIn and connect, so the service and any direct test connection address the
     * same XMPP domain.
     */
    static final String DOMAIN = "cluster.openfire";
    /**
     * Set by each test that creates the service. A test that destroys the service itself sets it
     * back to null so stopService does not destroy it a second time.
     */
    private ServiceController<XMPPService> controller;

    @Before
    public void providers() throws Exception {
        // Runs before every test, so the app's providers exist before any preference is written or
        // the service is created.
        makeProviders();
    }

    @After
    public void stopService() {
        // Null when the test has already destroyed the service, as
        // shutdownBroadcastStopsTheService does.
        if (controller != null) {
            controller.destroy();
        }
    }

    /** As Android does at process start: the app's providers are made on the main thread. */
    static void makeProviders() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Acquiring a client for each declared authority makes Robolectric create that provider.
        // The client itself is not needed, so it is closed at once.
        for (android.content.pm.ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(p.authority).close();
        }
    }

    /** The settings login leaves (the account) and the configs servlet gives (the XMPP server). */
    static void loggedIn(String account, String password) {
        // The password is stored exactly as given. Accounts are made with "pw" plus the name, so
        // any other value, such as the "wrong" used by the refused-login test, gives a login the
        // server refuses.
        PreferenceUtil.putBoolean("IS_REGISTER", true);
        PreferenceUtil.putString("ACCOUNT", account);
        PreferenceUtil.putString("USER_ACCOUNT", account);
        PreferenceUtil.putString("PASSWORD", password);
        // Points the service at the loopback server on the standard client port.
        PreferenceUtil.putString("xmpp_server", "127.0.0.1");
        PreferenceUtil.putInt("xmpp_port", 5222);
        PreferenceUtil.putString("xmpp_domain", DOMAIN);
    }

    /** An account made on prosody (as the backend stand-in makes the app's accounts). */
    static String account(String name) {
        // Fails the test at once if the server account cannot be made; its password follows the
        // "pw"+name rule that connect and the tests depend on.
        assertTrue(ChatEndpoints.ensureAccount(name, "pw" + name));
        return name;
    }

    static XMPPTCPConnection connect(String account) throws Exception {
        // The double-brace anonymous subclass lets setSecurityMode be called inline. Security is
        // disabled so the loopback connection needs no TLS.
        XMPPTCPConnection c = new XMPPTCPConnection(new ConnectionConfiguration("127.0.0.1", 5222, DOMAIN) {{
            setSecurityMode(SecurityMode.disabled);
        }});
        c.connect();
        // Logs in under resource "pc", a session separate from the service's own.
        c.login(account, "pw" + account, "pc");
        return c;
    }

    /**
     * Polls up to 200 times. Each round sleeps 50 ms of real time and then runs 250 ms of
     * main-looper time, so the condition gets at least 10 s of wall clock and 50 s of looper time
     * before assertTrue fails with the given message.
     */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** The service started as the app starts it (BOOTUP_XMPP). */
    static ServiceController<XMPPService> bootUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XMPPService.class)
                .setAction("cn.sytalor.smartmedical.action.BOOTUP_XMPP");
        // create followed by startCommand with flags 0 and start id 1 delivers the BOOTUP_XMPP
        // intent to onStartCommand, as a real start would.
        return Robolectric.buildService(XMPPService.class, intent).create().startCommand(0, 1);
    }

    static ShadowAlarmManager.ScheduledAlarm reconnectAlarm() {
        AlarmManager am = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // Returns the first scheduled alarm whose PendingIntent carries the reconnect action, or
        // null if there is none. Alarms set with a listener have a null operation and are skipped.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (a.operation != null && "cn.sytalor.smartmedical.android.XMPP_RECONNECT_ALARM".equals(
                    shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }

    /** A refused login schedules the reconnect alarm in 30 s; each further failure doubles the wait. */
    @Test
    public void refusedLoginRetriesWithDoublingDelay() throws Exception {
        loggedIn(account("b_svc_refused"), "wrong");
        controller = bootUp();
        await("the refused login sets the reconnect alarm", () -> reconnectAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm first = reconnectAlarm();
        // The remaining time is rounded to whole seconds and compared with a tolerance of 2. A
        // trigger 29.6 s ahead rounds to 30, and anything from 28 to 32 passes, which absorbs the
        // time spent in await.
        assertEquals(30, Math.round((first.triggerAtTime - System.currentTimeMillis()) / 1000.0), 2);
        assertFalse(controller.get().isConnected());

        AlarmManager am = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // Firing the alarm makes the service retry with the same wrong password.
        shadowOf(am).fireAlarm(first);
        // The new alarm must be a different object from the first, otherwise the first alarm, if
        // still listed, would satisfy the wait.
        await("the retry is refused again", () -> reconnectAlarm() != null && reconnectAlarm() != first);
        // 60 s is the first 30 s wait doubled after the second refusal.
        assertEquals(60, Math.round((reconnectAlarm().triggerAtTime - System.currentTimeMillis()) / 1000.0), 2);
    }

    /** The network drops the connection: the reconnect alarm logs the account in again. */
    @Test
    public void droppedConnectionReconnectsByItsAlarm() throws Exception {
        loggedIn(account("b_svc_drop"), "pwb_svc_drop");
        controller = bootUp();
        XMPPService service = controller.get();
        await("the stored account logs in", service::isConnected);
        XMPPTCPConnection first = service.getConnectionManager().getConnection();
        // The socket is closed through reflection so the connection dies as it would on a network
        // loss, with no XMPP-level disconnect.
        java.lang.reflect.Field socket = XMPPTCPConnection.class.getDeclaredField("socket");
        socket.setAccessible(true);
        ((Socket) socket.get(first)).close();

        await("the lost connection sets the reconnect alarm", () -> reconnectAlarm() != null);
        assertFalse(service.isConnected());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).fireAlarm(reconnectAlarm());
        // Requiring a different connection object shows the alarm built a new session, not that
        // the old one still reports connected.
        await("the alarm logs in again", () -> service.isConnected()
                && service.getConnectionManager().getConnection() != first);
    }

    /** Without a network nothing is tried and the screen hears "disconnected"; the network's return logs in. */
    @Test
    public void networkReturnLogsIn() throws Exception {
        loggedIn(account("b_svc_net"), "pwb_svc_net");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Kept so the same network can be restored after the offline part.
        android.net.NetworkInfo wifi = cm.getActiveNetworkInfo();
        // With no active network the service has no connectivity to log in with.
        shadowOf(cm).setActiveNetworkInfo(null);
        List<Integer> states = new ArrayList<Integer>();
        // Only created, not started, so no BOOTUP_XMPP login runs before the listener is attached.
        controller = Robolectric.buildService(XMPPService.class).create();
        XMPPService service = controller.get();
        service.setConnectionStateListener(new ConnectionStateListener() {
            @Override
            public void onXmppStateChanged(int state, String reason) {
                states.add(state);
            }
        });
        service.login("b_svc_net", "pwb_svc_net");
        // Two seconds of looper time let the service report its state. It must end on -1, and no
        // reconnect alarm exists because no login was attempted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(-1, (int) states.get(states.size() - 1));
        assertFalse(service.isConnected());
        assertNull(reconnectAlarm());

        shadowOf(cm).setActiveNetworkInfo(wifi);
        // With the network restored, the connectivity broadcast makes the service log in, and 0 is
        // then the last state the listener heard.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await("the network's return logs in", service::isConnected);
        assertEquals(0, (int) states.get(states.size() - 1));
    }

    /** SHUTDOWN_XMPP (logout) stops the service, which disconnects and drops the reconnect alarm. */
    @Test
    public void shutdownBroadcastStopsTheService() throws Exception {
        loggedIn(account("b_svc_shutdown"), "pwb_svc_shutdown");
        controller = bootUp();
        XMPPService service = controller.get();
        await("the stored account logs in", service::isConnected);
        XMPPTCPConnection connection = service.getConnectionManager().getConnection();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.sytalor.smartmedical.action.SHUTDOWN_XMPP"));
        // idle runs the broadcast receiver on the main looper before stopSelf is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Destroying the service here runs its teardown before the connection and alarm checks.
        // Nulling the field keeps stopService from destroying it again.
        controller.destroy();
        controller = null;
        assertFalse(connection.isConnected());
        assertFalse(service.isConnected());
        assertNull(reconnectAlarm());
    }
}
