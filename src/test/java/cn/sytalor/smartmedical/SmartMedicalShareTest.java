/*
 * Drives a logged-in chat from end to end. Setup logs the seeded account in against a BackendStub
 * and waits for the configs, then boots XMPPService and gives its binder to Robolectric so that
 * ChatActivity binds to it. It also connects the friend's XMPP account, whose incoming Messages
 * collect in received. Each test acts on the chat screen, then polls that queue for what the app
 * sent and checks the message's "type" Jive property and its body. The Microphone shadow makes any
 * recording hold known bytes, so the uploaded file can be compared. Teardown disconnects the
 * friend, destroys the service and stops the backend.
 */
package cn.sytalor.smartmedical;

import static cn.sytalor.smartmedical.SmartMedicalAccountTest.PASSWORD;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.PHONE;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.awaitToast;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.logIn;
import static cn.sytalor.smartmedical.XmppServiceTest.DOMAIN;
import static cn.sytalor.smartmedical.XmppServiceTest.await;
import static cn.sytalor.smartmedical.XmppServiceTest.connect;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import backend.BackendStub;
import backend.ChatEndpoints;
import cn.sytalor.smartmedical.service.XMPPService;
import cn.sytalor.smartmedical.ui.BloodPressureActivity;
import cn.sytalor.smartmedical.ui.ChatActivity;
import cn.sytalor.smartmedical.ui.HealthRecordsActivity;
import cn.sytalor.smartmedical.ui.SelfExaminationActivity;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * A chat's voice message and the health items shared into it through the "case" dialog:
 * the seeded user (logged in to the backend stand-in, chatting over the loopback prosody)
 * and his friend 10658636.
 */
@RunWith(SmartMedicalTestRunner.class)
public class SmartMedicalShareTest {

    /** The device's microphone: what it heard is in the recorder's output file once it stops. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * The bytes every recording is made to contain; the voice test downloads the uploaded file
         * and compares it with them byte for byte.
         */
        static final byte[] HEARD = "#!AMR\n a second of speech".getBytes();

        @Override
        @Implementation
        protected void stop() {
            // The real shadow's stop runs first, and only then is the file filled.
            super.stop();
            try {
                // getOutputPath is the file the app handed to the recorder. Writing HEARD there
                // gives the app's upload a known payload; without it the file the app reads would
                // not match HEARD.
                Files.write(Paths.get(getOutputPath()), HEARD);
            } catch (java.io.IOException e) {
                // stop() cannot declare a checked exception, so a failed write surfaces as an
                // unchecked one and fails the test.
                throw new IllegalStateException(e);
            }
        }
    }

    private BackendStub backend;
    private ServiceController<XMPPService> service;
    private XMPPTCPConnection peer;
    /**
     * Filled by Smack's listener thread and drained by the tests with poll and a timeout, so a
     * blocking queue lets the test wait for the app's message without extra locking.
     */
    private final LinkedBlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
    private ChatActivity chat;

    @Before
    public void logInAndOpenTheChat() throws Exception {
        // The steps must run in this order: the app is pointed at the backend before login, and
        // login must finish before the configs request. The XMPP service is booted only once
        // xmpp_server is set, since it connects with that setting.
        XmppServiceTest.makeProviders();
        backend = BackendStub.start(0);
        LaunchSmartMedical.pointAt(backend.url());
        SmartMedicalAccountTest.inFront();
        // The login screen finishing is the sign that login succeeded; a failed login leaves it
        // open and the assertion fails.
        assertTrue(SmartMedicalAccountTest.await(logIn(new Intent(), PHONE, PASSWORD)::isFinishing));
        // NAME is waited for because owner() later builds the expected share bodies from it.
        SmartMedicalAccountTest.await(() -> PreferenceUtil.getString("NAME", null));
        SmartMedicalApplication.getInstance().requestAllConfigs(); // as the splash does at each start
        // The lambda yields null while xmpp_server is still empty, so await keeps polling until
        // the configs have stored a server.
        SmartMedicalAccountTest.await(() -> PreferenceUtil.getString("xmpp_server", "").isEmpty() ? null : true);
        service = XmppServiceTest.bootUp();
        // Without this binding the chat's bindService would get no binder, and the wait below for
        // the message adapter would never succeed.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), XMPPService.class),
                service.get().onBind(new Intent(RuntimeEnvironment.getApplication(), XMPPService.class)));
        await("the user's account logs in to prosody", () -> service.get().isConnected());
        // The friend's account is created on the XMPP server, if needed, before connecting as it.
        assertTrue(ChatEndpoints.ensureAccount("10658636", "pw10658636"));
        peer = connect("10658636");
        // The filter lets through only Message packets, which is why the cast in the listener
        // holds.
        peer.addPacketListener(p -> received.add((Message) p), new PacketTypeFilter(Message.class));
        // The data URI is the friend's JID, "10658636@" plus DOMAIN, and "alias" is the name the
        // chat shows for him.
        chat = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatActivity.class).setData(Uri.parse("10658636@" + DOMAIN)).putExtra("alias", "王芳")).setup().get();
        ListView messages = (ListView) chat.findViewById(R.id.chat_message_listView);
        await("the chat, bound to the service, shows its messages", () -> messages.getAdapter() != null);
    }

    @After
    public void stop() throws Exception {
        // Each null check covers setup failing before that field was assigned.
        if (peer != null) {
            peer.disconnect();
        }
        if (service != null) {
            service.destroy();
        }
        backend.stop();
    }

    /**
     * Builds a touch at (10, 10) whose down time and event time are both now, and dispatches it
     * through the voice button's own touch handling.
     */
    private void touchVoice(int action) {
        long t = SystemClock.uptimeMillis();
        chat.findViewById(R.id.chat_send_voice_btn).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    /** A voice message: held for over a second it is uploaded and sent with its length; a short touch is dropped. */
    @Test
    @Config(shadows = Microphone.class)
    public void aHeldVoiceIsSentAndAShortOneDropped() throws Exception {
        // Switches the chat from text to voice input, so the voice button is the one that gets the
        // touches.
        chat.findViewById(R.id.chat_mode_btn).performClick();
        touchVoice(MotionEvent.ACTION_DOWN);
        touchVoice(MotionEvent.ACTION_UP);
        // A release straight after the press falls under the minimum length; the app shows this
        // toast and sends nothing.
        awaitToast("录音时间太短");

        touchVoice(MotionEvent.ACTION_DOWN);
        // 1100 ms is just over the one-second minimum, so this recording counts.
        Thread.sleep(1100);
        touchVoice(MotionEvent.ACTION_UP);
        Message sent = received.poll(20, TimeUnit.SECONDS);
        assertEquals("1", JivePropertiesManager.getProperty(sent, "type"));
        // The body has the form "url;seconds". For this 1.1 s hold, parts[0] is the upload's URL
        // and parts[1] is "1".
        String[] parts = sent.getBody().split(";");
        assertEquals("1", parts[1]);
        // Fetching the URL proves the server stored exactly the recorded bytes.
        try (InputStream in = new URL(parts[0]).openStream()) {
            assertArrayEquals(Microphone.HEARD, in.readAllBytes());
        }
        ListView messages = (ListView) chat.findViewById(R.id.chat_message_listView);
        // One row means the short touch left nothing in the list, and only the held voice shows.
        await("the voice shows in the chat", () -> messages.getAdapter().getCount() == 1);
    }

    /** The pick screen opened from the "case" dialog's item. */
    private ShadowActivity.IntentForResult pick(int item) {
        // Item 0 of the dialog leads to the self-exam hub (request 100) and item 1 to health
        // records (request 200). The started activity is only recorded, so the caller has to build
        // it and hand its result back.
        chat.findViewById(R.id.chat_case_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    /**
     * The expected share body "SFZH,id,NAME,0". For example, SFZH "A", id 7 and NAME "B" give
     * "A,7,B,0".
     */
    private String owner(Object id) {
        return PreferenceUtil.getString("SFZH", "") + "," + id + "," + PreferenceUtil.getString("NAME", "") + ",0";
    }

    /** A health record, then a self-exam's measurement, picked through the "case" dialog reach the friend. */
    @Test
    public void aHealthRecordAndASelfExamAreSharedIntoTheChat() throws Exception {
        ShadowActivity.IntentForResult toRecords = pick(1);
        assertEquals(200, toRecords.requestCode);
        HealthRecordsActivity records = Robolectric.buildActivity(HealthRecordsActivity.class, toRecords.intent).setup().get();
        AbsListView list = (AbsListView) ((cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView)
                records.findViewById(R.id.list)).getRefreshableView();
        // Three rows are the pull-to-refresh header plus the user's two records, so position 1 is
        // the first record.
        await("the user's two records show, under the pull header", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // getView builds the row's view so the click goes through the same path as a tap on
        // position 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        records.findViewById(R.id.go_to_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(records).getResultCode());
        // Robolectric does not deliver results between activities, so the records screen's result
        // is handed to the chat under the original request.
        shadowOf(chat).receiveResult(toRecords.intent, Activity.RESULT_OK, shadowOf(records).getResultIntent());
        Message sent = received.poll(20, TimeUnit.SECONDS);
        assertEquals("6", JivePropertiesManager.getProperty(sent, "type"));
        // The expected body is built from the "id" of the very row that was clicked.
        assertEquals(owner(((Map<?, ?>) list.getAdapter().getItem(1)).get("id")), sent.getBody());

        ShadowActivity.IntentForResult toHub = pick(0);
        assertEquals(100, toHub.requestCode);
        SelfExaminationActivity hub = Robolectric.buildActivity(SelfExaminationActivity.class, toHub.intent).setup().get();
        hub.findViewById(R.id.exam_blood_pressure).performClick();
        Intent toBp = shadowOf(hub).getNextStartedActivity();
        // The hub starts the blood-pressure screen and finishes at once. FORWARD_RESULT sends that
        // screen's result to the chat under request 100.
        assertTrue(hub.isFinishing());
        assertTrue((toBp.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0); // BloodPressure answers the chat
        BloodPressureActivity bp = Robolectric.buildActivity(BloodPressureActivity.class, toBp).setup().get();
        ListView history = (ListView) bp.findViewById(R.id.historical_records_list);
        // No header here, so the single measurement is at position 0.
        await("the user's measurement shows", () -> history.getAdapter().getCount() == 1);
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        bp.findViewById(R.id.select_receiver).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(bp).getResultCode());
        // The result comes from bp but is delivered against toHub's intent, as a forwarded result
        // would be.
        shadowOf(chat).receiveResult(toHub.intent, Activity.RESULT_OK, shadowOf(bp).getResultIntent());
        sent = received.poll(20, TimeUnit.SECONDS);
        assertEquals("6", JivePropertiesManager.getProperty(sent, "type"));
        assertEquals(owner(((Map<?, ?>) history.getAdapter().getItem(0)).get("id")), sent.getBody());
    }

    /** WeChat's answer to a share opens the registered wxapi screen, which hands on nothing and closes. */
    @Test
    public void weChatsCallbackScreenIsRegisteredAndCloses() throws Exception {
        ComponentName screen = new ComponentName(chat, cn.sytalor.smartmedical.wxapi.WXEntryActivity.class);
        // The screen must be exported, or another app could not start it with its answer.
        assertTrue(chat.getPackageManager().getActivityInfo(screen, 0).exported);
        // Started with an intent that carries nothing, the screen has nothing to pass on and
        // finishes during setup.
        assertTrue(Robolectric.buildActivity(cn.sytalor.smartmedical.wxapi.WXEntryActivity.class,
                new Intent().setComponent(screen)).setup().get().isFinishing());
    }
}
