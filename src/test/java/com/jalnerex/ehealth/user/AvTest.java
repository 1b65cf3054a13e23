/*
 * Robolectric tests that drive the app's screens against a local backend and a local call server.
 * Login or registration puts the account online on the call server, and a doctor's invite opens
 * the call page, which is then answered, rejected or hung up from either side. Door-unlock and
 * pairing messages reach their listeners, and a drug store is bound and used for video
 * prescriptions. The helpers chain as logIn, then ringADoctorsCall, then answerTheRingingCall, and
 * share the call id and call page through fields. await polls each condition while draining the
 * main looper, because replies arrive off the main thread and their UI effects are queued there.
 */
package com.jalnerex.ehealth.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import backend.BackendStub;
import backend.CallServerStub;
import com.google.zxing.client.android.CaptureActivity;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.LoginReq;
import com.jalnerex.ehealth.user.bean.DrugStoreBean;
import com.jalnerex.ehealth.user.cache.UserCacheWrapper;
import com.jalnerex.ehealth.user.ui.RegisterYXJActivity;
import com.jalnerex.ehealth.user.ui.av.CustomAvCallingVideoFragment;
import com.jalnerex.ehealth.user.ui.av.CustomAvIncomingCallFragment;
import com.jalnerex.ehealth.user.ui.home.LoginUiUpgradeActivity;
import com.jalnerex.ehealth.user.ui.home.MainActivity;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.ui.drugStore.BindDrugStoreActivity2;
import com.jalnerex.ehealth.user.ui.ds.inquiry.DSSelectPatientActivity;
import com.jalnerex.ehealth.user.ui.personal.RegisterSuccessActivity;
import com.jalnerex.ehealth.user.utils.LoginUtil;
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams;
import com.pulltorefresh.PullToRefreshListView;
import com.ralmenix.codec.rtc.PeerConnectionClient;
import com.ralmenix.codec.ui.CodecTestActivity;
import com.ralmenix.vdoor.call.SipCallFactory;
import com.ralmenix.vdoor.client.AvServiceClient;
import com.ralmenix.vdoor.listener.SonicMsgListener;
import com.seldeto.hlsip.core.SipEngine;
import com.ralmenix.vdoor.activity.AvCallActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.webrtc.SurfaceViewRenderer;

/**
 * After login (or register) the app is on the call server stand-in; a doctor's invite rings, is
 * answered, either side hangs up. This terminal bound to a store; the bound store's video Rx.
 */
@RunWith(RobolectricTestRunner.class)
public class AvTest {

    /**
     * Both servers are recreated for every test, so no registration or call state carries from one
     * test to the next.
     */
    private BackendStub backend;
    private CallServerStub callServer;
    /**
     * Set only by ringADoctorsCall; tests that never ring leave the page and its controller null.
     */
    private AvCallActivity page;
    private ActivityController<AvCallActivity> screen;
    /**
     * Id returned by invite; bye and isInCall take it to end or inspect that same call.
     */
    private int call;

    /**
     * Runs before any activity is built, so the first login already reads the addresses written
     * here.
     */
    @Before
    public void pointAtStandIns() throws Exception {
        // Each server is started with 0 and then asked for its own url() or port(), so the app is
        // pointed at whatever the server reports.
        backend = BackendStub.start(0);
        callServer = CallServerStub.start(0);
        LaunchApp.pointAt(backend.url());
        // The call host and port go into shared preferences, and logIn expects the app to come
        // online on callServer after this.
        SharedPreferenceUtil.putString("SERVER_AV_HOST", "127.0.0.1");
        SharedPreferenceUtil.putInt("SERVER_AV_PORT", callServer.port());
    }

    /**
     * Stops the call server before the backend, which mirrors the start order in reverse.
     */
    @After
    public void stopStandIns() {
        callServer.stop();
        backend.stop();
    }

    /**
     * Checks the condition before each of at most 100 rounds of a 50 ms sleep plus a main-looper
     * idle, so a condition that is already true returns at once. A condition that is still false
     * when i reaches 100 is not checked again, and the assertion fails with the message in what.
     * The idle step runs queued main-thread work, such as UI updates posted by network threads, so
     * the next check can see it.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 100 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, ok);
    }

    /** Logs in with the seed account: the app is on the call server as u1_10001. */
    private void logIn() throws Exception {
        // Uses the same seed phone and password as the direct LoginUtil login in
        // videoPrescriptionForTheBoundStore.
        LoginUiUpgradeActivity login = Robolectric.buildActivity(LoginUiUpgradeActivity.class).setup().get();
        login.<EditText>findViewById(R.id.etMobileLoginUsePW).setText("13800000001");
        login.<EditText>findViewById(R.id.etPwLogin).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        // The SIP name u1_10001 is what the call server registers for this seed account; later
        // invites and messages address it.
        await("logged in to the call server", () -> callServer.isOnline("u1_10001"));
    }

    /** Logs in with the seed account and takes a doctor's invite for an inquiry: his ringing page names him. */
    private void ringADoctorsCall() throws Exception {
        logIn();
        // Clears earlier starts so the next started activity read below is the one the invite
        // causes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The doctor d1_30002 invites u1_10001 for inquiry 50002; that inquiry id comes back later
        // as the chat's service_id.
        call = callServer.invite("d1_30002", "u1_10001", "50002");
        // A one-element array lets the lambda store the intent it consumed, since a lambda cannot
        // assign a local.
        Intent[] ring = new Intent[1];
        await("the call page opens", () -> (ring[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(AvCallActivity.class.getName(), ring[0].getComponent().getClassName());
        // The activity is built from the exact intent the app started, so the call's extras reach
        // it.
        screen = Robolectric.buildActivity(AvCallActivity.class, ring[0]).setup();
        page = screen.get();
        // Idling lets the fragment transaction from onCreate commit before the container is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentById(com.ralmenix.vdoor.R.id.container)
                instanceof CustomAvIncomingCallFragment);
        // withText searches the whole decor view, because the name may be set by a later callback
        // rather than at creation.
        await("the ringing page names the doctor", () -> withText(page.getWindow().getDecorView(), "王芳医生") != null);
    }

    /** A doctor's call rings and the user answers it: the calling page shows. */
    private Fragment answerADoctorsCall() throws Exception {
        ringADoctorsCall();
        return answerTheRingingCall();
    }

    private Fragment answerTheRingingCall() throws Exception {
        // The answer button sits on the activity, not inside the incoming-call fragment's view.
        Entries.tap(page.findViewById(R.id.tvAnswer));
        // The two permission waits are made in this order, camera first and microphone second, to
        // match the order the page asks for them.
        await("the call asks for the camera", () -> LaunchApp.allow(page));
        await("then for the microphone", () -> LaunchApp.allow(page));
        Fragment[] calling = new Fragment[1];
        // Only a visible calling-video fragment counts, so a fragment that has been added but not
        // yet shown keeps the wait going.
        await("the calling page shows", () -> (calling[0] = page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CustomAvCallingVideoFragment && f.isVisible()).findFirst().orElse(null)) != null);
        return calling[0];
    }

    @Test
    public void theDoctorHangsUpAnAnsweredCall() throws Exception {
        answerADoctorsCall();
        // The server side ends the call; the page must finish without any action from the user.
        callServer.bye(call);
        await("the call page closes", page::isFinishing);
    }

    @Test
    public void theUserHangsUpAnAnsweredCall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The hang-up button is looked up inside the calling fragment's own view, not on the
        // activity.
        Entries.tap(answerADoctorsCall().requireView().findViewById(R.id.tvHangUp));
        await("the call server ends the call", () -> !callServer.isInCall(call));
        // Hanging up must start the chat, and its service_id must equal the inquiry id 50002
        // passed to invite.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("the inquiry the doctor's notice named", "50002", chat.<ChatParams>getParcelableExtra(ChatActivity.INTENT_PARAMS).service_id);
        await("the call page closes", page::isFinishing);
    }

    /** The phone is locked when the doctor calls; the user answers after the 15 s the screen was lit for: the call goes on. */
    @Test
    public void theUserAnswersLateOnALockedPhone() throws Exception {
        // Restricted input mode stands for a locked keyguard while the call rings.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        ringADoctorsCall();
        // Advances the main looper's clock by 20 s, past the 15 s the screen was lit for, before
        // the user answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        answerTheRingingCall();
        // The call must still be live on the server after the late answer.
        assertTrue(callServer.isInCall(call));
        callServer.bye(call);
        await("the call page closes", page::isFinishing);
    }

    /** The user leaves an answered call for the home screen: its notice, which brings the call back, is on a channel (Android 8+ drops one that is not). */
    @Test
    public void anAnsweredCallLeftInTheBackgroundShowsItsNotice() throws Exception {
        answerADoctorsCall();
        // pause, saveInstanceState, stop is the lifecycle order the system uses when the user goes
        // to the home screen.
        screen.pause().saveInstanceState(new Bundle()).stop();
        NotificationManager bar = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Picks the notice whose content intent opens AvCallActivity; other notices, and ones with
        // no content intent, are skipped.
        Notification notice = shadowOf(bar).getAllNotifications().stream().filter(n -> n.contentIntent != null
                && AvCallActivity.class.getName().equals(shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName()))
                .findFirst().orElse(null);
        // The notice is read while the call is still live, and the call is ended before the
        // asserts, so a failed assert does not leave it running.
        callServer.bye(call);
        await("the call ends", page::isFinishing);
        screen.destroy(); // the system destroys a screen that finished itself
        assertNotNull("the call's notice is posted", notice);
        // The notice's channel id must match a channel that has actually been created on the
        // manager.
        assertTrue("its channel exists", bar.getNotificationChannels().stream().anyMatch(c -> c.getId().equals(notice.getChannelId())));
    }

    /** The user rejects a ringing call: the chat opens once, and no missed-call notice shows. */
    @Test
    public void theUserRejectsADoctorsCall() throws Exception {
        ringADoctorsCall();
        // Clears the start of the call page so only the starts caused by rejecting are counted.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Entries.tap(page.findViewById(R.id.tvHangUp));
        await("the call server ends the call", () -> !callServer.isInCall(call));
        await("the call page closes", page::isFinishing);
        screen.pause().stop().destroy(); // the system destroys a screen that finished itself
        int chats = 0;
        // Drains every started intent; those with no component, or with a component other than
        // ChatActivity, add 0 to the count.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            chats += i.getComponent() != null && ChatActivity.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals("the chat opens once", 1, chats);
        // A toast with no custom view gives null to withText, which returns null, so such toasts
        // pass this check.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            assertNull("no missed-call notice", withText(toast.getView(), "未接听"));
        }
    }

    /** After a call (the microphone allowed) the codec test screen opens on both pictures, its own and the far end's. */
    @Test
    public void theCodecTestScreenShowsBothPictures() throws Exception {
        answerADoctorsCall();
        callServer.bye(call);
        await("the call page closes", page::isFinishing);
        // Resolution and fps are passed as strings in the extras.
        ActivityController<CodecTestActivity> codec = Robolectric.buildActivity(CodecTestActivity.class,
                new Intent().putExtra("resolution", "640x480").putExtra("fps", "15")).setup();
        // The first child of the content view must hold exactly the two renderers, local and
        // remote, in either order.
        ViewGroup pictures = (ViewGroup) codec.get().<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        assertEquals(2, pictures.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertTrue("picture " + i + " shows", pictures.getChildAt(i) instanceof SurfaceViewRenderer && pictures.getChildAt(i).isShown());
        }
        // Showing both pictures must not make the codec screen finish itself.
        assertFalse(codec.get().isFinishing());
        codec.pause().stop().destroy();
    }

    /** The phone has a front camera: an answered call (hardware acceleration off, as the app sets it) sends the user's own video. */
    @Test
    public void anAnsweredCallSendsTheUsersOwnVideo() throws Exception {
        // Registers a front-facing camera at id 0 before the call starts, so the call has a camera
        // to open.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        answerADoctorsCall();
        // localVideoTrack is private, so it is read by reflection from the PeerConnectionClient
        // singleton.
        Field localVideo = PeerConnectionClient.class.getDeclaredField("localVideoTrack");
        localVideo.setAccessible(true);
        await("the call has a local video track", () -> {
            try {
                return localVideo.get(PeerConnectionClient.getInstance()) != null;
            } catch (IllegalAccessException e) {
                // BooleanSupplier cannot throw checked exceptions, so the reflective failure is
                // rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        });
        callServer.bye(call);
        await("the call page closes", page::isFinishing);
        screen.pause().stop().destroy(); // the system destroys a screen that finished itself
    }

    /**
     * Another account on the call server stand-in, spoken to in its line protocol (a door station,
     * a Sonic sender): it sends SIP MESSAGE texts and reads those sent to it.
     */
    private static class LineAccount implements AutoCloseable {
        /**
         * Both the socket and the reader are created in the constructor and used only through send
         * and nextMessage until close.
         */
        private final Socket socket;
        private final BufferedReader in;

        LineAccount(CallServerStub server, String name) throws Exception {
            // A 10 s read timeout makes a missing line fail readLine with an exception instead of
            // blocking the test.
            socket = new Socket(InetAddress.getLoopbackAddress(), server.port());
            socket.setSoTimeout(10000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            // A REGISTER line carries the name, the password and a sip: URI; the server must
            // answer with exactly REGISTERED 200.
            send("REGISTER " + name + " 123456 sip:" + name);
            assertEquals("REGISTERED 200", in.readLine());
        }

        /**
         * Each command is one UTF-8 line ending in a newline; the line itself must not contain a
         * newline.
         */
        void send(String line) throws Exception {
            socket.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
        }

        /** The text of the next MESSAGE sent to this account. */
        String nextMessage() throws Exception {
            // Lines that are not MESSAGE lines are skipped, and the method returns null when the
            // server closes the stream.
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("MESSAGE ")) {
                    // Splitting with a limit of 3 keeps the spaces inside the XML body. For
                    // MESSAGE u1_10001 <MESSAGE Version="1.0">..., element 2 is the whole XML.
                    return line.split(" ", 3)[2];
                }
            }
            return null;
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }

    /** The door's reply to an unlock request: the request's MsgSeq, and its error code ("0" opened). */
    private static String unlockReply(String request, String errorCode) {
        // Takes the first MsgSeq attribute value; a request with MsgSeq="5" yields 5.
        Matcher seq = Pattern.compile("MsgSeq=\"([^\"]*)\"").matcher(request);
        assertTrue(request, seq.find());
        // The reply is sent to u1_10001 and echoes the request's MsgSeq, so the app can match the
        // reply to its request rather than to its arrival order.
        return "MESSAGE u1_10001 <MESSAGE Version=\"1.0\"><HEADER MsgType=\"MSG_UNLOCK_RSP\" MsgSeq=\"" + seq.group(1)
                + "\"/><RESULT Value=\"\" ErrorCode=\"" + errorCode + "\"/></MESSAGE>";
    }

    /** Two doors are opened one after the other before either answers: each request hears its own door's reply. */
    @Test
    public void twoDoorsOpenedAtOnceEachHearTheirOwnReply() throws Exception {
        logIn();
        // Door messages travel over the SIP engine, so its login is awaited as well as the call
        // server.
        await("signed in for messages", () -> SipEngine.getInstance().isLogin());
        try (LineAccount door = new LineAccount(callServer, "door1")) {
            String[] results = new String[2];
            // Each callback writes only its own slot, so the results show which request each reply
            // was delivered to.
            SipCallFactory.getInstance().openDoor("door1", "1", "2", "1", msg -> results[0] = msg.getCode());
            // Reading each request before sending the next keeps first and second tied to the
            // right openDoor call.
            String first = door.nextMessage();
            SipCallFactory.getInstance().openDoor("door1", "2", "2", "1", msg -> results[1] = msg.getCode());
            String second = door.nextMessage();

            // The second request is answered first; if replies were matched by order, results[0]
            // would be filled here.
            door.send(unlockReply(second, "0"));
            await("the second door's reply is heard", () -> results[1] != null);
            assertEquals("0", results[1]);
            assertNull("the first request still waits for its door", results[0]);
            door.send(unlockReply(first, "1"));
            await("the first door's reply is heard", () -> results[0] != null);
            assertEquals("1", results[0]);
        }
    }

    /** A screen that asks for the Sonic pairing result each time it starts hears the result once. */
    @Test
    public void aSonicListenerAddedAgainHearsTheResultOnce() throws Exception {
        logIn();
        await("signed in for messages", () -> SipEngine.getInstance().isLogin());
        // Callbacks may arrive on another thread while the test reads the list, hence the
        // copy-on-write list.
        List<String> heard = new CopyOnWriteArrayList<>();
        SonicMsgListener screen = new SonicMsgListener() {
            public void onSuccess(String account, String token) {
                heard.add(account + " " + token);
            }

            public void onFailure(String msg) {
                heard.add(msg);
            }
        };
        // The same listener is added twice, as a screen that registers on every start would do.
        AvServiceClient.addSonicMsgPacketListener(screen);
        AvServiceClient.addSonicMsgPacketListener(screen);
        try (LineAccount sender = new LineAccount(callServer, "sonic1")) {
            // Number and Time come back to the listener as account and token, giving the entry
            // u1_10001 t1.
            sender.send("MESSAGE u1_10001 <MESSAGE Version=\"1.0\"><HEADER MsgType=\"MSG_SONIC_RSP\" MsgSeq=\"7\"/>"
                    + "<INFO Number=\"u1_10001\" Time=\"t1\" Result=\"0\"/></MESSAGE>");
            await("the result is heard", () -> !heard.isEmpty());
            // After the first delivery, the test waits longer and drains the looper so a duplicate
            // delivery would have time to land before the check.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.singletonList("u1_10001 t1"), heard);
        }
    }

    /** The next screen started from the activity (intents that name no screen, e.g. services, are passed). */
    private static Intent next(Activity from) {
        // Returns null once no started intents remain.
        Intent i;
        do {
            i = shadowOf(from).getNextStartedActivity();
        } while (i != null && i.getComponent() == null);
        return i;
    }

    /** The view under root that shows the text, or null. */
    private static View withText(View root, String text) {
        // contentEquals compares any CharSequence, including styled text, with the plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Depth-first in child order, so the first match found wins when several views show the
        // same text.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Five quick taps on the login page's store line open the store list; the picked one is kept. */
    @Test
    public void thisTerminalIsBoundToADrugStore() throws Exception {
        LoginUiUpgradeActivity login = Robolectric.buildActivity(LoginUiUpgradeActivity.class).setup().get();
        // Exactly five clicks, with no delay between them, are what open the store list.
        for (int i = 0; i < 5; i++) {
            login.findViewById(R.id.tvBindDrugstore).performClick();
        }
        // next skips intents with no component, so a service start from the login page does not
        // count as the next screen.
        BindDrugStoreActivity2 page = Robolectric.buildActivity(BindDrugStoreActivity2.class, next(login)).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.comm_listView)).getRefreshableView();
        // Adapter positions include header rows, so real rows start after the header count.
        int first = list.getHeaderViewsCount();
        // The no-binding row and the two stores make three rows once headers and footers are left
        // out.
        await("不绑定药店 and the two stores are listed", () -> list.getAdapter().getCount() - first - list.getFooterViewsCount() == 3);
        // first + 1 is the row after the no-binding row, the first store; its name is kept for the
        // check at the end.
        DrugStoreBean store = (DrugStoreBean) list.getAdapter().getItem(first + 1);
        list.performItemClick(null, first + 1, 0);
        page.findViewById(R.id.save_btn).performClick();
        // Saving opens a confirm dialog; the binding is kept only after its confirm button is
        // clicked.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(page.isFinishing());
        assertEquals(store.getDrugStoreName(), UserCacheWrapper.getBindDrugStore(page).getDrugStoreName());
    }

    /** The home binds a store by its QR (typed in); 视频开方 picks a patient, or resumes the store's open video inquiry, which its chat knows. */
    @Test
    public void videoPrescriptionForTheBoundStore() throws Exception {
        boolean[] in = new boolean[1];
        // Logs in through LoginUtil directly, so MainActivity starts with a session already in
        // place.
        LoginUtil.login(new LoginReq("13800000001", "123456", "13800000001", ""), (ok, r, msg) -> in[0] = ok);
        await("logged in", () -> in[0]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LaunchApp.allow(main); // the storage, asked at the home's start
        View home = main.getSupportFragmentManager().findFragmentByTag("tabHome").getView();
        // Store 301 has no open video inquiry, while store 302 has inquiry 50003, so the same
        // button leads to two different screens.
        for (String store : new String[] {"301", "302"}) {
            Entries.tap(home.findViewById(R.id.tvBindDrugStore));
            LaunchApp.allow(main); // the camera, asked the first time
            Intent scan = next(main);
            // The capture screen is built from the intent the home actually started, so the
            // request it answers matches.
            CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
            View code = capture.findViewById(android.R.id.content);
            ((TextView) withText(code, "")).setText("1," + store);
            withText(code, "确定").performClick();
            // Hands the capture result back to the home, as the system would for a screen started
            // for a result.
            shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
            // The binding is saved asynchronously, so the test waits for the cached store id to
            // change.
            await("the store is bound", () -> store.equals(UserCacheWrapper.getBindDrugStore(main).getId()));
            home.findViewById(R.id.flApplyVideoRecipe).performClick();
            Intent[] opened = new Intent[1];
            await("a screen opens", () -> (opened[0] = next(main)) != null);
            if ("301".equals(store)) {
                assertEquals(DSSelectPatientActivity.class.getName(), opened[0].getComponent().getClassName());
                // visitType 12 is the value the patient picker receives for a video prescription.
                assertEquals("12", opened[0].getStringExtra("visitType"));
            } else {
                assertEquals(ChatActivity.class.getName(), opened[0].getComponent().getClassName());
                assertEquals("50003", opened[0].<ChatParams>getParcelableExtra(ChatActivity.INTENT_PARAMS).service_id);
                SharedPreferenceUtil.putString("XMPP_PASSWORD", ""); // the chat's service stays off prosody
                // Robolectric does not run bindService on its own; this hands the chat a binder
                // from a real XMPPService instance.
                shadowOf(main.getApplication()).setComponentNameAndServiceForBindService(new android.content.ComponentName(main,
                        com.jalnerex.ehealth.user.xmpp.service.XMPPService.class), Robolectric.buildService(
                        com.jalnerex.ehealth.user.xmpp.service.XMPPService.class).create().get().onBind(new Intent()));
                ListView chat = Robolectric.buildActivity(ChatActivity.class, opened[0]).setup().get().findViewById(R.id.chat_message_listView);
                // The chat list fills asynchronously; each row is inflated and searched for the
                // inquiry's text.
                await("the chat knows the store's video inquiry", () -> chat.getAdapter() != null && java.util.stream.IntStream.range(0, chat.getAdapter().getCount())
                        .anyMatch(i -> withText(chat.getAdapter().getView(i, null, chat), "血压偏高，想续开降压药") != null));
            }
        }
    }

    /** Register as the code does it: the new account gets its SIP account and is on the call server before it logs in. */
    @Test
    public void registerSignsUpForCalls() throws Exception {
        RegisterYXJActivity register = Robolectric.buildActivity(RegisterYXJActivity.class).setup().get();
        String phone = "13900000003";
        register.<EditText>findViewById(R.id.et_phone_register_yxj).setText(phone);
        register.findViewById(R.id.tv_get_register_verified_code).performClick();
        // The backend records each code it sends, keyed by phone number, so the test can type the
        // code in.
        await("the code is sent", () -> backend.sentCodes.containsKey(phone));
        register.<EditText>findViewById(R.id.et_verified_code_register).setText(backend.sentCodes.get(phone));
        register.<EditText>findViewById(R.id.et_pw_register).setText("abc123");
        register.findViewById(R.id.tv_register_yxj).performClick();
        Intent[] done = new Intent[1];
        await("registered", () -> (done[0] = next(register)) != null);
        assertEquals(RegisterSuccessActivity.class.getName(), done[0].getComponent().getClassName());
        // The SIP name is u1_ plus the PORTAL_ID saved at registration; a PORTAL_ID of 10003 would
        // give u1_10003.
        String sip = "u1_" + SharedPreferenceUtil.getString("PORTAL_ID", "");
        await("on the call server", () -> callServer.isOnline(sip));
        // Registering the same SIP account a second time must be refused, which shows the app's
        // registration created it.
        HttpURLConnection again = (HttpURLConnection) new URL(backend.url() + "/vdcs_hori/servlet/userRegisterServlet").openConnection();
        // With output enabled, HttpURLConnection sends the body as a POST.
        again.setDoOutput(true);
        again.getOutputStream().write(("{\"body\":{\"registerAccount\":\"" + sip + "\",\"password\":\"123456\"}}").getBytes(StandardCharsets.UTF_8));
        assertTrue("the SIP account exists", new String(again.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("账号已存在"));
    }
}
