/*
 * setUp starts a SIP server stub that knows two accounts and clears CallManager's static instance.
 * It then logs the app in as ACCOUNT, starts the talkback, waits until the CLOUD engine is online,
 * and registers the other party. Each test starts a call and steps the main looper until the
 * expected call screen is started, which nextScreen then builds. Along the way it checks the
 * peer's event strings from peer.next() and the engine's call state. tearDown stops the peer, then
 * the engine, then the application's static state, and the server last.
 */
package cn.sytalor.smartmedical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;

import backend.SipServerStub;
import cn.sytalor.smartmedical.db.ChatProvider;
import cn.sytalor.smartmedical.db.ContactProvider;

import com.ralmenix.iit.HoriTalkbackApplication;
import com.ralmenix.iit.base.BaseEngine;
import com.ralmenix.iit.base.PhoneCall;
import com.ralmenix.talkback.manager.CallManager;
import com.ralmenix.talkback.sip.sipua.SipEngine;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.zoolu.sip.address.NameAddress;
import org.zoolu.sip.message.MessageFactory;
import org.zoolu.sip.transaction.TransactionClient;

/**
 * Calls over the talkback engine: the app calls the other party (an account the test
 * drives through the SIP server stand-in, SipPeer), which answers, and either side hangs up; the
 * other party calls the app, which answers or rejects on its incoming-call screen; the call
 * screens show the contact's alias (IM_DATA_QUERY) and an ended call is written into the chat
 * history (IM_CALL_END). A call out starts from the chat's call button (BaseEngine.triggerCall).
 */
@RunWith(SmartMedicalTestRunner.class)
public class CallTest {

    /**
     * ACCOUNT is the app's login and PEER is the other party. PEER_JID is the address that
     * contacts and chat rows are keyed by.
     */
    private static final String ACCOUNT = "13800000001";
    private static final String PEER = "13800000002";
    private static final String PEER_JID = PEER + "@cluster.openfire";

    private SipServerStub sip;
    private Application app;
    private SipPeer peer;

    @Before
    public void setUp() throws Exception {
        Map<String, String> passwords = new HashMap<>();
        passwords.put(ACCOUNT, "123456");
        passwords.put(PEER, "222222");
        // passwords::get gives the stub each registering account's password, and null for any
        // other account.
        sip = SipServerStub.start(0, "talkback.local", passwords::get);
        app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a new Application, while CallManager keeps the context it was
        // first made with (one application per process on a device): each test gets a new one.
        Field callManager = CallManager.class.getDeclaredField("callManager");
        callManager.setAccessible(true);
        // The field is static, so it is set with a null target.
        callManager.set(null, null);
        TalkbackTest.loggedInAs(sip, ACCOUNT, "123456");
        TalkbackTest.startTalkback(app);
        // The waitFor result is asserted, so a registration that never comes fails setUp.
        assertTrue(TalkbackTest.waitFor(() -> SipEngine.isOnline("CLOUD")));
        // The peer registers only after the app is online.
        peer = new SipPeer(sip, PEER, "222222");
    }

    @After
    public void tearDown() {
        // Both sides are stopped before the server they use.
        peer.halt();
        BaseEngine.haltBaseEngine();
        HoriTalkbackApplication.reset();
        sip.stop();
    }

    private static PhoneCall.State state() {
        // These tests have at most one call, so it is always read from slot 0.
        return BaseEngine.getPhoneCall(0).getState();
    }

    /** Opens the next screen the talkback starts, which must be of this class. */
    @SuppressWarnings("unchecked")
    private ActivityController<Activity> nextScreen(Class<? extends Activity> screen) throws Exception {
        Intent next = null;
        // Up to 100 rounds, idling the main looper and sleeping 100 ms after each miss: about 10 s
        // in all. Screens started from engine threads only appear once the looper runs.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) Thread.sleep(100);
        }
        assertNotNull(screen.getSimpleName() + " opens", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the intent that was started, so it sees its extras, and setup
        // takes it through create, start and resume.
        return Robolectric.buildActivity((Class<Activity>) screen, next).setup();
    }

    /** The system destroys a screen that finished itself. */
    private static void destroyIfFinished(ActivityController<Activity> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        if (screen.get().isFinishing()) {
            // Robolectric leaves a finished screen alive; this runs the pause, stop and destroy
            // steps for it.
            screen.pause().stop().destroy();
        }
    }

    /**
     * Stores the peer as a contact with alias 李医生, which the call screens and the log look up by
     * PEER_JID. The other columns get empty or zero values.
     */
    private void peerIsAContact() {
        ContentValues contact = new ContentValues();
        contact.put("jid", PEER_JID);
        contact.put("alias", "李医生");
        contact.put("status_mode", 0);
        contact.put("status_message", "");
        contact.put("group_name", "");
        contact.put("avatar_url", "");
        app.getContentResolver().insert(ContactProvider.CONTENT_URI, contact);
    }

    @Test
    public void aVideoCallOutIsAnsweredEndedByThePeerAndLogged() throws Exception {
        peerIsAContact();
        cn.sytalor.smartmedical.util.PreferenceUtil.putBoolean("IS_REGISTER", true); // the chat asks for a login
        // The chat is opened on PEER_JID with the alias as an extra, as a chat with this contact
        // would be.
        cn.sytalor.smartmedical.ui.ChatActivity chatScreen = Robolectric.buildActivity(cn.sytalor.smartmedical.ui.ChatActivity.class,
                new android.content.Intent(app, cn.sytalor.smartmedical.ui.ChatActivity.class)
                        .setData(android.net.Uri.parse(PEER_JID)).putExtra("alias", "李医生")).setup().get();
        chatScreen.findViewById(R.id.chat_realtime_video_btn).performClick(); // the chat's video call button

        // The first peer event is the INVITE, naming the caller and the media type.
        assertEquals("incoming " + ACCOUNT + " video", peer.next());
        ActivityController<Activity> callout = nextScreen(com.ralmenix.iit.activity.call.CalloutActivity.class);
        assertTrue("the contact's alias is shown", TalkbackTest.waitFor(() -> "李医生".equals(
                ((TextView) callout.get().findViewById(R.id.voip_avatar_small_name)).getText().toString())));

        // Answering with the peer's SDP moves the app from the callout screen to the video screen.
        peer.call.accept(SipPeer.SDP);
        ActivityController<Activity> video = nextScreen(com.ralmenix.iit.activity.call.VideoCallActivity.class);
        assertEquals(PhoneCall.State.TALKING, state());
        assertEquals("confirmed", peer.next());
        destroyIfFinished(callout);
        Thread.sleep(1100); // a call with a duration is logged

        peer.call.hangup();
        assertTrue(TalkbackTest.waitFor(() -> state() == PhoneCall.State.IDLE));
        assertTrue(TalkbackTest.waitFor(() -> video.get().isFinishing()));
        // Only the rows for this contact are read, and exactly one call row is expected.
        try (Cursor chat = app.getContentResolver().query(ChatProvider.CONTENT_URI, null, "jid = ?",
                new String[]{PEER_JID}, null)) {
            assertEquals(1, chat.getCount());
            chat.moveToFirst();
            assertTrue(chat.getString(chat.getColumnIndexOrThrow("message")).startsWith("视频聊天:"));
            // The video call row is stored as type 5 and direction 1; the voice test expects type
            // 4.
            assertEquals(5, chat.getInt(chat.getColumnIndexOrThrow("type")));
            assertEquals(1, chat.getInt(chat.getColumnIndexOrThrow("direction")));
        }
    }

    /** The controls of a video call hide after 4 s; a tap on the picture brings both buttons back. */
    @Test
    public void aVideoCallsControlsComeBackOnATap() throws Exception {
        // Calls the engine directly, without the chat screen.
        BaseEngine.triggerCall(PEER, PhoneCall.TalkBackType.VIDEO_TALK, "CLOUD");
        assertEquals("incoming " + ACCOUNT + " video", peer.next());
        ActivityController<Activity> callout = nextScreen(com.ralmenix.iit.activity.call.CalloutActivity.class);
        peer.call.accept(SipPeer.SDP);
        ActivityController<Activity> video = nextScreen(com.ralmenix.iit.activity.call.VideoCallActivity.class);
        assertEquals("confirmed", peer.next());
        destroyIfFinished(callout);
        View hangUp = video.get().findViewById(R.id.voip_hangup_btn);
        View toVoice = video.get().findViewById(R.id.voip_switchto_audio_btn);
        // Advances the looper's clock 5 s, past the 4 s hide timer, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, toVoice.getVisibility());

        video.get().findViewById(R.id.main_surfaceView).performClick();
        assertEquals(View.VISIBLE, hangUp.getVisibility());
        assertEquals("切换语音 shows again", View.VISIBLE, toVoice.getVisibility());
    }

    /** A voice call out that the user ends with 挂断 leaves one 语音聊天 row with its length. */
    @Test
    public void aVoiceCallOutHungUpHereIsLogged() throws Exception {
        peerIsAContact();
        BaseEngine.triggerCall(PEER, PhoneCall.TalkBackType.VOICE_TALK, "CLOUD");
        assertEquals("incoming " + ACCOUNT + " voice", peer.next());
        ActivityController<Activity> callout = nextScreen(com.ralmenix.iit.activity.call.CalloutActivity.class);
        peer.call.accept(SipPeer.VOICE_SDP);
        ActivityController<Activity> voice = nextScreen(com.ralmenix.iit.activity.call.VoiceCallActivity.class);
        assertEquals("confirmed", peer.next());
        destroyIfFinished(callout);
        Thread.sleep(1100); // a call with a duration is logged

        voice.get().findViewById(R.id.voip_hangup_btn).performClick();
        if (voice.get().isFinishing()) {
            voice.pause().stop().destroy(); // the system destroys a screen that finished itself
        }
        // Both conditions are waited for together, as the state and the screen change on different
        // threads.
        assertTrue(TalkbackTest.waitFor(() -> state() == PhoneCall.State.IDLE && voice.get().isFinishing()));
        try (Cursor chat = app.getContentResolver().query(ChatProvider.CONTENT_URI, null, "jid = ?",
                new String[]{PEER_JID}, null)) {
            assertEquals(1, chat.getCount());
            chat.moveToFirst();
            // The length must be whole seconds with no leading zero: "语音聊天:1s" matches and
            // "语音聊天:0s" does not. The 1.1 s sleep above makes at least 1 s.
            assertTrue(chat.getString(chat.getColumnIndexOrThrow("message")).matches("语音聊天:[1-9]\\d*s"));
            assertEquals(4, chat.getInt(chat.getColumnIndexOrThrow("type")));
        }
    }

    @Test
    public void aVoiceCallOutIsCancelledBeforeTheAnswer() throws Exception {
        BaseEngine.triggerCall(PEER, PhoneCall.TalkBackType.VOICE_TALK, "CLOUD");

        assertEquals("incoming " + ACCOUNT + " voice", peer.next());
        ActivityController<Activity> callout = nextScreen(com.ralmenix.iit.activity.call.CalloutActivity.class);
        callout.get().findViewById(R.id.voip_hangup_btn).performClick();

        // Hanging up before the answer reaches the peer as a cancel, and the app goes back to
        // idle.
        assertEquals("canceled", peer.next());
        assertTrue(TalkbackTest.waitFor(() -> state() == PhoneCall.State.IDLE));
    }

    /** Another app's MAKE_CALL for a number with its host: the INVITE goes to that address as it was given. */
    @Test
    public void aCallOutToANumberWithItsHostInvitesThatAddress() throws Exception {
        // The number carries its host, and type 2 gives a voice call, as the INVITE's media shows.
        app.sendBroadcast(new Intent("com.ralmenix.talkback.action.MAKE_CALL").putExtra("number", PEER + "@" + sip.domain())
                .putExtra("type", 2));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("incoming " + ACCOUNT + " voice", peer.next());
        // The To header holds the given address unchanged, in angle brackets.
        assertEquals("<sip:" + PEER + "@" + sip.domain() + ">", peer.invite.getHeader("To"));
        nextScreen(com.ralmenix.iit.activity.call.CalloutActivity.class).get().findViewById(R.id.voip_hangup_btn).performClick();
        assertEquals("canceled", peer.next());
    }

    @Test
    public void anIncomingVoiceCallIsAnsweredAndHungUpHere() throws Exception {
        // The peer sends the app an INVITE with voice-only SDP.
        peer.dial(ACCOUNT, SipPeer.VOICE_SDP);

        ActivityController<Activity> callin = nextScreen(com.ralmenix.iit.activity.call.CallinActivity.class);
        assertEquals(PhoneCall.State.INCOMING, state());
        assertEquals("ringing", peer.next());
        // This button answers the call, and a voice call still opens the voice screen.
        callin.get().findViewById(R.id.invite_accept_video).performClick();

        assertEquals("accepted", peer.next());
        assertTrue(TalkbackTest.waitFor(() -> state() == PhoneCall.State.TALKING));
        ActivityController<Activity> voice = nextScreen(com.ralmenix.iit.activity.call.VoiceCallActivity.class);
        destroyIfFinished(callin);
        voice.get().findViewById(R.id.voip_hangup_btn).performClick();

        // Hanging up here reaches the peer as "closing".
        assertEquals("closing", peer.next());
        assertTrue(TalkbackTest.waitFor(() -> state() == PhoneCall.State.IDLE));
    }

    /** The platform's XML parser: android.util.Xml.parse is native (Expat), which Robolectric lacks; the JDK's SAX does it. */
    @Implements(Xml.class)
    public static class Expat {
        /**
         * Replaces Xml.parse only in tests that list Expat among their shadows.
         */
        @Implementation
        protected static void parse(String xml, ContentHandler handler) throws Exception {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness makes the handler receive namespace URIs and local names.
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            reader.parse(new InputSource(new StringReader(xml)));
        }
    }

    /** During a call the door answers the unlock with a failure (486): the app reports that failure, not success. */
    @Test
    @Config(shadows = Expat.class)
    public void aFailedUnlockIsReportedAsAFailure() throws Exception {
        BaseEngine.triggerCall(PEER, PhoneCall.TalkBackType.VOICE_TALK, "CLOUD");
        assertEquals("incoming " + ACCOUNT + " voice", peer.next());
        peer.call.accept(SipPeer.VOICE_SDP);
        assertEquals("confirmed", peer.next());
        // The peer sends a SIP MESSAGE carrying an unlock reply with error code 486 during the
        // call. No listener is attached, and the transaction times out after 30000 ms.
        new TransactionClient(peer.provider, MessageFactory.createMessageRequest(peer.provider,
                new NameAddress("sip:" + ACCOUNT + "@" + sip.domain()), new NameAddress("sip:" + PEER + "@" + sip.domain()),
                null, null, "application/xml", "<MESSAGE Version=\"1.0\"><HEADER MsgType=\"MSG_UNLOCK_RSP\" MsgSeq=\"0\"/>"
                        + "<RESULT Value=\"Busy Here\" ErrorCode=\"486\"/></MESSAGE>"), null, 30000).request();

        // First waits for any broadcast with cmd 3, then checks that one of them carries
        // resultCode 486. A report that never comes and a wrong code fail at different asserts.
        assertTrue(TalkbackTest.waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> i.getIntExtra("cmd", -1) == 3)));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> i.getIntExtra("cmd", -1) == 3
                && i.getIntExtra("resultCode", -1) == 486));
    }

    @Test
    public void anIncomingCallIsRejected() throws Exception {
        // The peer dials with video SDP this time.
        peer.dial(ACCOUNT, SipPeer.SDP);

        ActivityController<Activity> callin = nextScreen(com.ralmenix.iit.activity.call.CallinActivity.class);
        assertEquals("ringing", peer.next());
        callin.get().findViewById(R.id.voip_invite_reject_btn).performClick();

        // Rejecting sends the peer a 603 refusal, and the app returns to idle.
        assertEquals("refused 603", peer.next());
        assertTrue(TalkbackTest.waitFor(() -> state() == PhoneCall.State.IDLE));
    }
}
