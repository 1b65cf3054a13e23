/*
 * Before each test the providers are made, the backend stub is started, and its URL is stored as
 * the file server. Each test opens a chat bound to a booted XMPP service logged in as one account.
 * It connects the friend's account as the peer, with a listener that queues every Message the peer
 * receives. It then drives each screen through Robolectric's started-for-result intents and
 * delivered results, and checks the received message's type property and body against the file
 * server.
 */
package cn.sytalor.smartmedical;

import static cn.sytalor.smartmedical.XmppServiceTest.account;
import static cn.sytalor.smartmedical.XmppServiceTest.await;
import static cn.sytalor.smartmedical.XmppServiceTest.connect;
import static cn.sytalor.smartmedical.XmppServiceTest.loggedIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import backend.BackendStub;
import cn.sytalor.smartmedical.service.XMPPService;
import cn.sytalor.smartmedical.ui.ChatActivity;
import cn.sytalor.smartmedical.ui.ChatImageViewsActivity;
import cn.sytalor.smartmedical.ui.GetVideoActivity;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A chat's pictures: taken with the camera, previewed, uploaded to the file server of the
 * backend stand-in and sent over the loopback prosody; a friend's picture shows in the chat. A video
 * picked from the gallery goes the same way.
 */
@RunWith(SmartMedicalTestRunner.class)
public class ChatMediaTest {

    private BackendStub backend;
    private ServiceController<XMPPService> service;
    private XMPPTCPConnection peer;

    @Before
    public void start() throws Exception {
        XmppServiceTest.makeProviders();
        backend = BackendStub.start(0);
        // what the configs servlet gives at the app's start (ConfigCallback)
        PreferenceUtil.putString("fileServerUrl", backend.url());
    }

    @After
    public void stop() throws Exception {
        // A test can fail before the peer or the service is set, so each is stopped only if
        // present.
        if (peer != null) {
            peer.disconnect();
        }
        if (service != null) {
            service.destroy();
        }
        backend.stop();
    }

    /** The user's chat with the friend, bound to the logged-in XMPP service. */
    private ChatActivity openChat(String me, String friend) throws Exception {
        // Each account's password is "pw" followed by its name.
        loggedIn(me, "pw" + me);
        service = XmppServiceTest.bootUp();
        // Robolectric does not bind real services. This hands the booted service's binder to any
        // bindService call for XMPPService, so the chat gets the logged-in service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), XMPPService.class), service.get().onBind(new Intent(RuntimeEnvironment.getApplication(), XMPPService.class)));
        await("the user's account logs in to prosody", () -> service.get().isConnected());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatActivity.class).setData(Uri.parse(friend + "@" + XmppServiceTest.DOMAIN)).putExtra("alias", "王医生"))
                .setup().get();
        ListView messages = (ListView) chat.findViewById(R.id.chat_message_listView);
        // The adapter only appears once the chat is bound to the service.
        await("the chat, bound to the service, shows its messages", () -> messages.getAdapter() != null);
        return chat;
    }

    /** A photo: 拍照 → the preview → 发送; the friend gets the addresses, the file server the picture. */
    @Test
    public void photoTakenIsUploadedAndSent() throws Exception {
        String me = account("b_media_me");
        ChatActivity chat = openChat(me, account("b_media_friend"));
        peer = connect("b_media_friend");
        LinkedBlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
        // Every Message the peer receives is queued, so the test can wait on it with a timeout.
        peer.addPacketListener(p -> received.add((Message) p), new PacketTypeFilter(Message.class));

        chat.findViewById(R.id.chat_pic_btn).performClick();
        // Picks the first item of the dialog the picture button opens; the next screen started for
        // a result must be the preview.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult toPreview = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ChatImageViewsActivity.class.getName(), toPreview.intent.getComponent().getClassName());

        ChatImageViewsActivity preview = Robolectric.buildActivity(ChatImageViewsActivity.class, toPreview.intent)
                .setup().get();
        // The preview starts the camera itself when it is created.
        ShadowActivity.IntentForResult camera = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test writes the JPEG to the path the camera was told to use, as a camera would.
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        byte[] jpeg = jpeg();
        Files.write(photo.toPath(), jpeg);
        // The camera's result has no data, as the photo is already in the file.
        shadowOf(preview).receiveResult(camera.intent, Activity.RESULT_OK, null);
        preview.findViewById(R.id.goto_btn).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        shadowOf(chat).receiveResult(toPreview.intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());

        // poll gives null after 20 s with no message, and the next line then fails.
        Message sent = received.poll(20, TimeUnit.SECONDS);
        assertEquals("2", JivePropertiesManager.getProperty(sent, "type"));
        // The body holds two addresses joined by ';'. The second must give back the very JPEG
        // bytes, and the first only has to be non-empty.
        String[] addresses = sent.getBody().split(";");
        assertEquals(2, addresses.length);
        assertArrayEquals(jpeg, fetch(addresses[1]));
        assertTrue(fetch(addresses[0]).length > 0);

        // The friend sends the same addresses back with the same type, so the chat ends with two
        // rows, one sent and one received.
        Message answer = new Message(me + "@" + XmppServiceTest.DOMAIN, Message.Type.chat);
        answer.setBody(addresses[0] + ";" + addresses[1]);
        JivePropertiesManager.addProperty(answer, "type", "2");
        peer.sendPacket(answer);
        ListView messages = (ListView) chat.findViewById(R.id.chat_message_listView);
        await("the sent and the received picture show in the chat", () -> messages.getAdapter().getCount() == 2);
    }

    /** The device's gallery (MediaStore's videos): one video, the file the test wrote. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * Static so the test can set the file before Robolectric creates the provider.
         */
        static File video;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The values fill the columns in the order the app asked for them, so its first column
            // gets the path and its second 5000. The 5000 turns up as 5 in the sent body.
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            c.addRow(new Object[]{video.getAbsolutePath(), 5000L});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A video: 发送视频 → the gallery's video checked → 发送; the friend gets its address and length. */
    @Test
    public void videoFromTheGalleryIsUploadedAndSent() throws Exception {
        String me = account("b_media_video");
        ChatActivity chat = openChat(me, account("b_media_video_friend"));
        peer = connect("b_media_video_friend");
        LinkedBlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
        peer.addPacketListener(p -> received.add((Message) p), new PacketTypeFilter(Message.class));
        Gallery.video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        byte[] bytes = "a short clip".getBytes("UTF-8");
        Files.write(Gallery.video.toPath(), bytes);
        // Registered under MediaStore's authority, so the gallery screen's MediaStore queries
        // reach this provider.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);

        chat.findViewById(R.id.chat_video_btn).performClick();
        ShadowActivity.IntentForResult toGallery = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(GetVideoActivity.class.getName(), toGallery.intent.getComponent().getClassName());
        GetVideoActivity gallery = Robolectric.buildActivity(GetVideoActivity.class, toGallery.intent).setup().get();
        android.widget.GridView grid = (android.widget.GridView) gallery.findViewById(R.id.gridView1);
        ((android.widget.CheckBox) grid.getAdapter().getView(0, null, grid).findViewById(R.id.chat2_video_check)).setChecked(true);
        gallery.findViewById(R.id.goto_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        shadowOf(chat).receiveResult(toGallery.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

        Message sent = received.poll(20, TimeUnit.SECONDS);
        assertEquals("7", JivePropertiesManager.getProperty(sent, "type"));
        String[] parts = sent.getBody().split(";");
        // The body's second part is the length, 5 from the gallery's 5000; the first is the upload
        // address.
        assertEquals("5", parts[1]);
        assertArrayEquals(bytes, fetch(parts[0]));
    }

    /** A small JPEG, as a camera writes one. */
    private static byte[] jpeg() throws Exception {
        // A 400 by 300 RGB image with one filled rectangle, encoded by ImageIO as JPEG.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        img.createGraphics().fillRect(50, 50, 200, 100);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole response body from the address.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
