/*
 * Checks how MainActivity starts the XMPP service and keeps the customer-service contact, how the
 * home tab lists a new conversation, and how ChatActivity sends, receives and resends text. Tests
 * run through Robolectric against the loopback XMPP server. Each test marks a fixed account as
 * logged in, opens the main screen through openMain, waits for the service to connect, and uses a
 * peer connection as the friend or doctor; stop disconnects the peer after each test. The chat
 * helper builds the peer's messages, while doctorOnline and askAndHearTheAnswer hold the setup and
 * the exchange shared by the two doctor tests.
 */
package cn.sytalor.smartmedical;

import static cn.sytalor.smartmedical.XmppServiceTest.account;
import static cn.sytalor.smartmedical.XmppServiceTest.await;
import static cn.sytalor.smartmedical.XmppServiceTest.connect;
import static cn.sytalor.smartmedical.XmppServiceTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendStub;
import cn.sytalor.smartmedical.adapter.ContactListAdapter;
import cn.sytalor.smartmedical.db.ContactProvider;
import cn.sytalor.smartmedical.db.entitys.Contact;
import cn.sytalor.smartmedical.service.XMPPService;
import cn.sytalor.smartmedical.ui.ChatActivity;
import cn.sytalor.smartmedical.ui.MainActivity;
import cn.sytalor.smartmedical.widget.MessageTabButton;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The main screen's XMPP start, the online customer-service contact, the home tab's
 * conversation list and a chat both ways, against the loopback prosody.
 */
@RunWith(SmartMedicalTestRunner.class)
public class HomeChatTest {

    /**
     * Set by openMain and destroyed in stop.
     */
    private ServiceController<XMPPService> service;
    private XMPPTCPConnection peer;
    /**
     * Started only by doctorsDetailsConsultReachesTheDoctor; the other tests leave it null.
     */
    private BackendStub backend;

    @Before
    public void providers() throws Exception {
        XmppServiceTest.makeProviders();
        MainActivity.selectedTab = 0; // as at a process start (a test before may have left the medical tab chosen)
    }

    @After
    public void stop() throws Exception {
        if (peer != null) {
            peer.disconnect();
        }
        if (service != null) {
            service.destroy();
        }
        if (backend != null) {
            backend.stop();
        }
    }

    /** Opens the main screen; a registered user's XMPP service is started and bound as the app does. */
    private ActivityController<MainActivity> openMain() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service must be started with the boot-up action, and it is then built from that same
        // intent.
        assertEquals(XMPPService.class.getName(), started.getComponent().getClassName());
        assertEquals("cn.sytalor.smartmedical.action.BOOTUP_XMPP", started.getAction());
        service = Robolectric.buildService(XMPPService.class, started).create().startCommand(0, 1);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), XMPPService.class), service.get().onBind(started));
        return main;
    }

    private static Message chat(String to, String body) {
        // Each message is marked with the jive property type 0 before the peer sends it.
        Message m = new Message(to, Message.Type.chat);
        m.setBody(body);
        JivePropertiesManager.addProperty(m, "type", "0");
        return m;
    }

    /** The main screen of a registered user starts the XMPP service, which logs the account in. */
    @Test
    public void mainScreenStartsXmppForARegisteredUser() throws Exception {
        loggedIn(account("b_home_b3"), "pwb_home_b3");
        openMain();
        await("the user's account logs in to prosody", () -> service.get().isConnected());
        // The full JID ends in the smartmedical resource that the service logs in with.
        assertEquals("b_home_b3@" + XmppServiceTest.DOMAIN + "/smartmedical",
                service.get().getConnectionManager().getConnection().getUser());
    }

    /** A user who has not logged in gets no XMPP service. */
    @Test
    public void mainScreenStartsNoXmppBeforeLogin() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Drains every recorded service start and rejects the XMPP service; the loop ends when no
        // started service is left.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertTrue(!XMPPService.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    /** The main screen makes sure the online customer service is a contact, and puts it right again. */
    @Test
    public void mainScreenEnsuresTheServiceContact() throws Exception {
        loggedIn(account("b_home_b22"), "pwb_home_b22");
        ActivityController<MainActivity> main = openMain();
        assertEquals("在线客服", serviceAlias());

        // The alias is changed directly in the provider to see whether resuming the screen
        // restores it.
        ContentValues renamed = new ContentValues();
        renamed.put("alias", "客服");
        RuntimeEnvironment.getApplication().getContentResolver().update(ContactProvider.CONTENT_URI, renamed,
                "jid = ?", new String[]{"service@im.example"});
        // Pausing and resuming runs the check again without creating a new activity.
        main.pause().resume();
        assertEquals("在线客服", serviceAlias());
    }

    private static String serviceAlias() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactProvider.CONTENT_URI,
                null, "jid = ?", new String[]{"service@im.example"}, null)) {
            // Requiring exactly one row for the service JID also catches a duplicate insert.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getString(c.getColumnIndexOrThrow("alias"));
        }
    }

    /** A friend's message shows in the home tab's conversation list with its unread count. */
    @Test
    public void homeListShowsANewMessageUnread() throws Exception {
        String me = account("b_home_b15");
        loggedIn(me, "pw" + me);
        ActivityController<MainActivity> main = openMain();
        await("the user's account logs in to prosody", () -> service.get().isConnected());
        peer = connect(account("b_home_b15_friend"));

        peer.sendPacket(chat(me + "@" + XmppServiceTest.DOMAIN, "明天上午复诊"));
        ListView list = (ListView) main.get().findViewById(R.id.message_listview);
        MessageTabButton family = (MessageTabButton) main.get().findViewById(R.id.msgtab_header_family);
        // The family tab's counter reaching one shows the message was counted as unread; the row
        // is then found by JID.
        await("the conversation shows with one unread message", () -> family.getCounter() == 1);
        ContactListAdapter adapter = (ContactListAdapter) list.getAdapter();
        Contact conversation = null;
        // If no row matches, conversation stays null and the next assertion throws.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (("b_home_b15_friend@" + XmppServiceTest.DOMAIN).equals(adapter.getContact(i).getJid())) {
                conversation = adapter.getContact(i);
            }
        }
        assertEquals("明天上午复诊", conversation.getLastMessage());
        assertEquals(1, conversation.getNewMessageCounts());
    }

    /** A chat both ways: the typed text reaches the friend, the friend's answer shows in the chat. */
    @Test
    public void chatSendsAndShowsAnswers() throws Exception {
        String me = account("b_chat_me");
        loggedIn(me, "pw" + me);
        openMain();
        await("the user's account logs in to prosody", () -> service.get().isConnected());
        peer = connect(account("b_chat_friend"));
        LinkedBlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
        peer.addPacketListener(p -> received.add((Message) p), new PacketTypeFilter(Message.class));

        String friend = "b_chat_friend@" + XmppServiceTest.DOMAIN;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .setData(Uri.parse(friend)).putExtra("alias", "王医生");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ListView messages = (ListView) chat.findViewById(R.id.chat_message_listView);
        // The adapter is set only after the chat binds the service, so this wait marks the chat as
        // ready.
        await("the chat, bound to the service, shows its messages", () -> messages.getAdapter() != null);
        EditText input = (EditText) chat.findViewById(R.id.chat_text_input);
        input.setText("我头疼");
        chat.findViewById(R.id.chat_send_text_btn).performClick();
        // poll returns null if nothing arrives within ten seconds, which makes getBody fail.
        Message sent = received.poll(10, TimeUnit.SECONDS);
        assertEquals("我头疼", sent.getBody());

        peer.sendPacket(chat(me + "@" + XmppServiceTest.DOMAIN, "多喝水"));
        // The two rows are the sent question and the friend's answer.
        await("both messages show in the chat", () -> messages.getAdapter().getCount() == 2);
    }

    /** The doctor's page's 咨询 opens a chat that reaches the doctor's account, and shows his answer. */
    @Test
    public void doctorsConsultReachesTheDoctor() throws Exception {
        String me = account("b_consult_me");
        LinkedBlockingQueue<Message> received = doctorOnline(me, "b_consult_doctor");

        // the doctor of the platform's doctor list, as its row hands him to his page
        cn.sytalor.smartmedical.protocol.bean.DoctorBean doctor = new com.google.gson.Gson().fromJson(
                "{\"account\":\"b_consult_doctor\",\"name\":\"王建国\",\"title\":\"\"}",
                cn.sytalor.smartmedical.protocol.bean.DoctorBean.class);
        Intent page = new Intent(RuntimeEnvironment.getApplication(), cn.sytalor.smartmedical.ui.DoctorActivity.class)
                .putExtra("doctor", doctor);
        cn.sytalor.smartmedical.ui.DoctorActivity doctorPage = Robolectric.buildActivity(
                cn.sytalor.smartmedical.ui.DoctorActivity.class, page).setup().get();
        // The consult button records a ChatActivity start, which is then built from that intent.
        doctorPage.findViewById(R.id.doctor_consultation).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(doctorPage).getNextStartedActivity())
                .setup().get();
        askAndHearTheAnswer(chat, received, me);
    }

    /** The doctor's details' 发起会话 (his bare account) opens a chat that reaches him, and shows his answer. */
    @Test
    public void doctorsDetailsConsultReachesTheDoctor() throws Exception {
        // The doctor list and details come from this backend once pointAt makes the app use its
        // URL.
        backend = BackendStub.start(0);
        LaunchSmartMedical.pointAt(backend.url());
        SmartMedicalAccountTest.inFront();
        String me = account("b_details_me");
        LinkedBlockingQueue<Message> received = doctorOnline(me, "10658701"); // 王建国 of the platform's doctor list

        // Opens the first doctor's details from the hospital list and presses his consult button;
        // the chat that starts is then taken.
        SmartMedicalAccountTest.click(SmartMedicalHospitalTest.doctor(0), R.id.doctor_details);
        SmartMedicalAccountTest.click(SmartMedicalAccountTest.open(cn.sytalor.smartmedical.ui.DoctorDetailActivity.class),
                R.id.doctor_consultation);
        ChatActivity chat = SmartMedicalAccountTest.open(ChatActivity.class);
        askAndHearTheAnswer(chat, received, me);
    }

    /** The user logged in and connected; the doctor on prosody, what he receives queued. */
    private LinkedBlockingQueue<Message> doctorOnline(String me, String doctor) throws Exception {
        loggedIn(me, "pw" + me);
        openMain();
        await("the user's account logs in to prosody", () -> service.get().isConnected());
        // The doctor is a plain peer account, and the messages he receives are queued for the
        // caller.
        peer = connect(account(doctor));
        LinkedBlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
        peer.addPacketListener(p -> received.add((Message) p), new PacketTypeFilter(Message.class));
        return received;
    }

    /** 医生您好 typed in the chat reaches the doctor, and his 请说 shows in that chat. */
    private void askAndHearTheAnswer(ChatActivity chat, LinkedBlockingQueue<Message> received, String me) throws Exception {
        ListView messages = (ListView) chat.findViewById(R.id.chat_message_listView);
        await("the chat, bound to the service, shows its messages", () -> messages.getAdapter() != null);
        ((EditText) chat.findViewById(R.id.chat_text_input)).setText("医生您好");
        chat.findViewById(R.id.chat_send_text_btn).performClick();
        // A null from poll after ten seconds fails at getBody.
        Message sent = received.poll(10, TimeUnit.SECONDS);
        assertEquals("医生您好", sent.getBody());

        peer.sendPacket(chat(me + "@" + XmppServiceTest.DOMAIN, "请说"));
        // The two rows are the question and the doctor's answer.
        await("the question and the answer show in the chat", () -> messages.getAdapter().getCount() == 2);
    }

    /** Typed while the connection is down: kept as failed, then sent once the service is back within the minute. */
    @Test
    public void chatResendsWhatWasTypedOffline() throws Exception {
        String me = account("b_chat_offline");
        loggedIn(me, "pw" + me);
        openMain();
        await("the user's account logs in to prosody", () -> service.get().isConnected());
        peer = connect(account("b_chat_offline_friend"));
        LinkedBlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
        peer.addPacketListener(p -> received.add((Message) p), new PacketTypeFilter(Message.class));
        String friend = "b_chat_offline_friend@" + XmppServiceTest.DOMAIN;
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatActivity.class).setData(Uri.parse(friend)).putExtra("alias", "李医生")).setup().get();
        ListView messages = (ListView) chat.findViewById(R.id.chat_message_listView);
        await("the chat, bound to the service, shows its messages", () -> messages.getAdapter() != null);

        // Dropping the connection makes the send below fail, so the message is kept.
        service.get().disconnect();
        ((EditText) chat.findViewById(R.id.chat_text_input)).setText("在吗");
        chat.findViewById(R.id.chat_send_text_btn).performClick();
        // Right after the offline send, the single outgoing row must have delivery status 3.
        assertEquals(3, status("在吗"));
        // Logging in again on the same service restores the connection that the chat waits for.
        service.get().login(me, "pw" + me);
        await("the service logs in again", () -> service.get().isConnected());
        // The chat's countdown, ticking on the main looper, sends the kept message once connected.
        await("the kept message reaches the friend", () -> !received.isEmpty());
        assertEquals("在吗", received.poll().getBody());
        // The status becomes 1 once the resend replaces the failed row, and status still finds
        // exactly one row.
        await("the failed record gives way to the sent one", () -> status("在吗") == 1);
    }

    /** The delivery status of the one outgoing message with this text. */
    private static int status(String text) {
        // direction 1 selects outgoing rows, and the count assertion requires a single match.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                cn.sytalor.smartmedical.db.ChatProvider.CONTENT_URI, new String[]{"delivery_status"},
                "direction = 1 AND message = ?", new String[]{text}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
