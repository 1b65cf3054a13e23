package com.jalnerex.ehealth.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;
import backend.ChatEndpoints;
import backend.SearchComponentStub;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.LoginReq;
import com.jalnerex.ehealth.user.ui.chat.AddFriendActivity;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.utils.LoginUtil;
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;
import com.jalnerex.ehealth.user.xmpp.widget.ChatItemDoctorInfoLayout;
import com.jalnerex.ehealth.user.xmpp.widget.ChatItemLayout_PreviewMsg;
import com.jalnerex.ehealth.user.xmpp.widget.ChatItemRxAuditPassLayout;

import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat's cards, friend requests and the XMPP service's life, against the loopback prosody. */
@RunWith(RobolectricTestRunner.class)
public class XmppTest {

    /**
     * Used both as the Smack connection's service name and in every JID built here.
     */
    private static final String DOMAIN = "cluster.openfire";
    /**
     * The user's bare JID; the doctor's cards and presences are addressed to it.
     */
    private static final String USER = "u1_10001@" + DOMAIN;
    private BackendStub backend;
    private XMPPTCPConnection doctor;
    /**
     * Kept so the teardown can log it out; statusThreadEndsWithService and
     * screenOffServiceLetsGoOnDestroy never set it.
     */
    private XMPPService service;

    @Before
    public void pointAtBackend() throws Exception {
        backend = BackendStub.start(0);
        LaunchApp.pointAt(backend.url());
        ChatTest.makeChatProviders();
    }

    @After
    public void stop() throws Exception {
        // Null when a test never connected a doctor or failed before doing so.
        if (doctor != null) {
            doctor.disconnect();
        }
        if (service != null) {
            service.logout();
        }
        com.ralmenix.vdoor.manager.NetworkManager.create().release(); // the AV kit keeps its receiver statically
        backend.stop();
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 s of real time, idling the main looper each round
     * so posted callbacks run; the final assert re-reads the condition so a failure names what
     * never happened.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** Logs the user in as the app does; the service login starts is created and bound. */
    private void loginUser() throws Exception {
        LoginUtil.login(new LoginReq("13800000001", "123456", "", ""), null);
        // A one-element array because the lambda cannot assign a local; once non-null, the
        // short-circuit keeps further polls from taking more started services.
        Intent[] started = new Intent[1];
        await("login starts XMPPService", () ->
                started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        // Robolectric does not run started services, so the service is built from the captured
        // intent and given onStartCommand with start id 1.
        service = Robolectric.buildService(XMPPService.class, started[0]).create().startCommand(0, 1).get();
        await("the user's account logs in", service::isAuthenticated);
        // Registering this instance's binder makes later bindService calls, such as the friend
        // screen's, connect to the same logged-in service instead of a new one.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), XMPPService.class), service.onBind(started[0]));
    }

    private XMPPTCPConnection connect(String account) throws Exception {
        // The account is made on the server if missing, with the password ChatEndpoints gives for
        // it; the assert stops the test if that fails.
        String password = ChatEndpoints.passwordOf(account);
        assertTrue(ChatEndpoints.ensureAccount(account, password));
        // An anonymous subclass whose initializer turns security off, so the plain loopback
        // connection needs no TLS; the client logs in with resource "pc".
        XMPPTCPConnection c = new XMPPTCPConnection(new ConnectionConfiguration("127.0.0.1", 5222, DOMAIN) {{
            setSecurityMode(SecurityMode.disabled);
        }});
        c.connect();
        c.login(account, password, "pc");
        return c;
    }

    /**
     * The "type" property selects the card, the body carries its semicolon-separated fields, and
     * serviceLogId and serviceType are both "0".
     */
    private void sendCard(int type, String body) throws Exception {
        Message m = new Message(USER, Message.Type.chat);
        m.setBody(body);
        JivePropertiesManager.addProperty(m, "type", String.valueOf(type));
        JivePropertiesManager.addProperty(m, "serviceLogId", "0");
        JivePropertiesManager.addProperty(m, "serviceType", "0");
        doctor.sendPacket(m);
    }

    /** The doctor's prescription, record, order and doctor cards show in the chat and open their screens. */
    @Test
    public void chatCardsOpenTheirScreens() throws Exception {
        loginUser();
        doctor = connect("d1_30001");
        // The first card, with the second field filled, is expected to open RxDetailActivity with
        // 60001, and the second, with that field empty, MedicalRecordActivity; type 200 opens
        // DrugOrderDetailForSignActivity with 70001 and type 106 DepartmentDoctorDetailActivity
        // with 30001, checked in sending order below.
        sendCard(50, "20001;60001;处方已开好");
        sendCard(50, "20001;;病历已写好");
        sendCard(200, "0;0;30001;70001;1");
        sendCard(106, "0;0;30001;0;;李明;人民医院;神经内科;人民医院;1");

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ChatActivity.class).setData(Uri.parse("d1_30001@" + DOMAIN))
                .putExtra(ChatActivity.INTENT_PARAMS, new ChatParams("李明", "", "0", "", ""))).setup().get();
        ListView list = chat.findViewById(R.id.chat_message_listView);
        java.util.List<View> cards = new java.util.ArrayList<>();
        // Each poll asks the adapter for fresh views and keeps only rows holding one of the card
        // layouts, so plain rows are skipped; at least four are needed because older rows may also
        // be listed.
        await("the four cards arrive", () -> {
            cards.clear();
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View card = card(list.getAdapter().getView(i, null, list));
                if (card != null) {
                    cards.add(card);
                }
            }
            return cards.size() >= 4;
        });
        // Each row holds the text the card must show (empty skips that check), the screen a click
        // must start, and a value that must appear in the started intent's class name plus extras.
        String[][] expected = {{"处方已开好", "RxDetailActivity", "60001"}, {"病历已写好", "MedicalRecordActivity", "2"},
                {"", "DrugOrderDetailForSignActivity", "70001"}, {"李明", "DepartmentDoctorDetailActivity", "30001"}};
        int next = 0;
        // Only the last four cards are checked, in sending order, so any older cards listed before
        // them do not shift the table.
        for (View card : cards.subList(cards.size() - 4, cards.size())) {
            assertTrue(expected[next][0], expected[next][0].isEmpty() || shows(card, expected[next][0]));
            card.performClick();
            Intent opened = shadowOf(chat).getNextStartedActivity();
            // Joining the class name with the extras' string lets one contains() cover both the
            // screen and an id; the leading dot keeps a longer class name ending in the same text
            // from matching.
            String got = opened.getComponent().getClassName() + opened.getExtras();
            assertTrue(got, got.contains("." + expected[next][1]) && got.contains(expected[next][2]));
            // Setting up the opened activity with the card's intent checks that the screen starts
            // with what the card passed.
            Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName())
                    .asSubclass(android.app.Activity.class), opened).setup(); // the screen opens
            next++;
        }
        assertEquals(expected.length, next);
    }

    /** A doctor's subscribe brings a notification that opens the request; accepting answers "subscribed". */
    @Test
    public void friendRequestOpensAddFriendAndAccepts() throws Exception {
        // Each pair is an account to log in and the JID to drop from its roster, done for the
        // doctor and the user alike so the subscribe starts from no relationship.
        for (String[] pair : new String[][]{{"d1_30002", USER}, {"u1_10001", "d1_30002@" + DOMAIN}}) {
            XMPPTCPConnection c = connect(pair[0]); // no roster left by an earlier run
            org.jivesoftware.smack.RosterEntry e = c.getRoster().getEntry(pair[1]);
            if (e != null) {
                c.getRoster().removeEntry(e);
            }
            c.disconnect();
        }
        SearchComponentStub search = SearchComponentStub.start(backend);
        // The finally stops the search component even when an assertion fails.
        try {
            loginUser();
            doctor = connect("d1_30002");
            doctor.getRoster(); // a client with its roster loaded gets the answers to its subscriptions
            boolean[] subscribed = new boolean[1];
            // Set when any presence of type subscribed arrives; the |= keeps it true once seen.
            doctor.addPacketListener(p -> subscribed[0] |= ((Presence) p).getType() == Presence.Type.subscribed,
                    new org.jivesoftware.smack.filter.PacketTypeFilter(Presence.class));
            Presence subscribe = new Presence(Presence.Type.subscribe);
            subscribe.setTo(USER);
            doctor.sendPacket(subscribe);
            org.robolectric.shadows.ShadowNotificationManager notes = shadowOf(RuntimeEnvironment.getApplication()
                    .getSystemService(android.app.NotificationManager.class));
            Intent[] opens = new Intent[1];
            // Each poll scans every posted notification and keeps the content intent of one aimed
            // at AddFriendActivity; others are ignored.
            await("the request's notification", () -> {
                for (android.app.Notification n : notes.getAllNotifications()) {
                    Intent i = shadowOf(n.contentIntent).getSavedIntent();
                    opens[0] = i.getComponent().getClassName().equals(AddFriendActivity.class.getName()) ? i : opens[0];
                }
                return opens[0] != null;
            });
            AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class, opens[0]).setup().get();
            assertTrue(shows(screen.findViewById(R.id.add_friend_info), "王芳")); // the name the search service gave
            shadowOf(Looper.getMainLooper()).idle(); // the screen binds the service
            // Accepting is expected to send the doctor a subscribed presence, which the listener
            // above records, and to finish the screen.
            screen.findViewById(R.id.add_friend_accept).performClick();
            await("the doctor gets subscribed", () -> subscribed[0]);
            assertTrue(screen.isFinishing());
            // The row is matched by the tagId extra of the notification's intent together with
            // delivery_status = 1, and exactly one must match.
            android.database.Cursor handled = screen.getContentResolver().query(
                    com.jalnerex.ehealth.user.xmpp.db.SystemMessageProvider.CONTENT_URI, null,
                    "delivery_status = 1 AND tag_id = ?", new String[]{opens[0].getStringExtra("tagId")}, null);
            assertEquals(1, handled.getCount()); // the request no longer pending
            handled.close();
        } finally {
            search.stop();
        }
    }

    /** The service logs in again by its reconnect alarm after the connection drops, and logs out on logout. */
    @Test
    public void serviceReconnectsAfterDropAndStopsOnLogout() throws Exception {
        loginUser();
        // Kept to compare by identity: the reconnect must produce a new connection object, not
        // reuse this one.
        org.jivesoftware.smack.XMPPConnection first = service.getSmack().getXMPPConnection();
        // Reflection reaches Smack's private socket, so closing it looks to the client like a
        // dropped network.
        java.lang.reflect.Field socket = XMPPTCPConnection.class.getDeclaredField("socket");
        socket.setAccessible(true);
        ((java.net.Socket) socket.get(first)).close(); // the network drops the connection
        android.app.AlarmManager am = RuntimeEnvironment.getApplication().getSystemService(android.app.AlarmManager.class);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm[] reconnect = new org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm[1];
        // The service reacts to the drop by scheduling an alarm with the RECONNECT_ALARM action,
        // which reconnectAlarm looks for.
        await("a reconnect alarm is set", () -> (reconnect[0] = reconnectAlarm(am)) != null);
        assertTrue(!service.isAuthenticated());
        // Robolectric does not fire alarms by time; fireAlarm sends the alarm's pending intent
        // now.
        shadowOf(am).fireAlarm(reconnect[0]);
        await("the service logs in again", () -> service.isAuthenticated()
                && service.getSmack().getXMPPConnection() != first);
        org.jivesoftware.smack.XMPPConnection second = service.getSmack().getXMPPConnection();

        LoginUtil.loginOutAndJumpLoginPage();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the logout runs 2 s later
        await("logout disconnects the service", () -> !second.isConnected() && !service.isAuthenticated());
        // After logout no reconnect alarm may stay scheduled.
        assertEquals(null, reconnectAlarm(am));
    }

    /** The service's message-status thread ends when the service is destroyed. */
    @Test
    public void statusThreadEndsWithService() throws Exception {
        // Built without loginUser, so only the service's create and start run and no XMPP login is
        // involved; the private thread field is read by reflection.
        org.robolectric.android.controller.ServiceController<XMPPService> c = Robolectric.buildService(XMPPService.class).create().startCommand(0, 1);
        java.lang.reflect.Field f = XMPPService.class.getDeclaredField("mNewMessageStatusDealThread");
        f.setAccessible(true);
        Thread status = (Thread) f.get(c.get());
        c.destroy();
        // Waits at most 2 s; isAlive then tells whether the thread ended within that time.
        status.join(2000);
        assertTrue(!status.isAlive());
    }

    /** Destroyed while the screen is off, the service leaves no screen receiver and no wake lock behind. */
    @Test
    public void screenOffServiceLetsGoOnDestroy() throws Exception {
        // Gives any MediaPlayer data source default media info, which Robolectric's MediaPlayer
        // shadow otherwise lacks.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        org.robolectric.android.controller.ServiceController<XMPPService> c = Robolectric.buildService(XMPPService.class).create();
        // Sent after create, so it reaches a receiver the service registered; the wake-lock assert
        // shows that receiver took a lock.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        // Destroy must release the lock and unregister the screen receiver, as the two asserts
        // after it check.
        c.destroy();
        assertTrue(!org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent holds an intent with the reconnect
     * action, or null; alarms without a PendingIntent are skipped.
     */
    private static org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm reconnectAlarm(android.app.AlarmManager am) {
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (a.operation != null && com.jalnerex.ehealth.user.xmpp.SmackConnectHelper.RECONNECT_ALARM.equals(
                    shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }

    /**
     * Depth-first: v itself is tried first, then its children in order, and the first of the three
     * card layouts is returned; rows with none give null.
     */
    private static View card(View v) {
        if (v instanceof ChatItemLayout_PreviewMsg || v instanceof ChatItemRxAuditPassLayout
                || v instanceof ChatItemDoctorInfoLayout) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = card(((ViewGroup) v).getChildAt(i));
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /**
     * True when v or any descendant is a TextView whose text contains the given text as a
     * substring.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
