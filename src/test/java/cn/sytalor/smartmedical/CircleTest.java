/*
 * Drives the friend and group screens through Robolectric while a real XMPP server on the loopback
 * address plays the other side. Each test marks a user as logged in with the XmppServiceTest
 * helpers and opens MainActivity through openMain, which builds and binds the XMPPService that the
 * activity starts. The test then acts on a screen and checks the result both on a second Smack
 * connection (peer) and in the app's content providers. The service, peer and backend fields hold
 * whatever a test started, and stop releases them after every test. Account and room names carry a
 * base-36 time suffix, so repeated runs do not meet roster or room state left on the server.
 */
package cn.sytalor.smartmedical;

import static cn.sytalor.smartmedical.XmppServiceTest.DOMAIN;
import static cn.sytalor.smartmedical.XmppServiceTest.account;
import static cn.sytalor.smartmedical.XmppServiceTest.await;
import static cn.sytalor.smartmedical.XmppServiceTest.connect;
import static cn.sytalor.smartmedical.XmppServiceTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytalor.smartmedical.adapter.ContactListAdapter;
import cn.sytalor.smartmedical.db.ChatRoomProvider;
import cn.sytalor.smartmedical.db.ContactProvider;
import cn.sytalor.smartmedical.db.SystemMessageProvider;
import cn.sytalor.smartmedical.protocol.bean.MucMember;
import cn.sytalor.smartmedical.service.XMPPService;
import cn.sytalor.smartmedical.ui.AddFriendActivity;
import cn.sytalor.smartmedical.ui.ChatRoomMemberDataActivity;
import cn.sytalor.smartmedical.ui.ClusterMemberActivity;
import cn.sytalor.smartmedical.ui.ContactsActivity;
import cn.sytalor.smartmedical.ui.MainActivity;
import cn.sytalor.smartmedical.ui.ShowFriendInfoActivity;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import backend.BackendStub;
import backend.ChatEndpoints;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My circle's screens against the loopback prosody (and the backend stand-in's user info): asking a
 * user found by phone, accepting a request from the home list, a group's info, inviting
 * into a group, a friend's profile, and the contact picker of the records to forward.
 */
@RunWith(SmartMedicalTestRunner.class)
public class CircleTest {

    /**
     * Controller of the XMPPService that openMain builds; tests reach the running service through
     * service.get(), and stop destroys it.
     */
    private ServiceController<XMPPService> service;
    /**
     * Second XMPP connection that acts as the friend, invitee or requester; it stays null in tests
     * with no other party.
     */
    private XMPPTCPConnection peer;
    /**
     * Set only by askAUserFoundByPhoneToBeAFriend; every other test leaves it null.
     */
    private BackendStub backend;

    /**
     * Each resource is released only if the test set it, so a test that failed early or never used
     * one still tears down; the peer disconnects before the service is destroyed.
     */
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

    /** A friend request shows in the home list; its screen's 接受 makes the two friends both ways. */
    @Test
    public void acceptAFriendRequestFromTheHomeList() throws Exception {
        // The current time in base 36 is appended to every name so each run uses fresh accounts; a
        // time such as 1700000000000 ms gives an eight-character string.
        String run = Long.toString(System.currentTimeMillis(), 36);
        String me = account("b_friend_me" + run);
        // The account is marked as logged in before MainActivity opens, because openMain expects
        // the activity to start XMPP for a logged-in user.
        loggedIn(me, "pw" + me);
        ActivityController<MainActivity> main = openMain();

        peer = connect(account("b_friend_peer" + run));
        String peerJid = "b_friend_peer" + run + "@" + DOMAIN;
        // Adding the user to the peer's roster makes Smack send a subscribe presence, which the
        // app should turn into a request row on the home list.
        peer.getRoster().createEntry(me + "@" + DOMAIN, "张三", null);
        ListView list = (ListView) main.get().findViewById(R.id.message_listview);
        // Polls until the adapter has a row for this request, because requestRow returns -1 until
        // the request arrives.
        await("the request shows in the home list", () -> requestRow(list, peerJid) >= 0);
        // The row is looked up again because await reports only a boolean.
        int row = requestRow(list, peerJid);
        // Clicking the row should start AddFriendActivity; Robolectric records the intent instead
        // of launching it, so the next line reads it back.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AddFriendActivity.class.getName(), open.getComponent().getClassName());

        // The recorded intent is replayed into a real AddFriendActivity, so its extras describe
        // the request being answered.
        AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.alias)).setText("小王");
        // Accepting should finish the screen at once; the effects on the server are checked
        // asynchronously below.
        screen.findViewById(R.id.accept).performClick();
        assertTrue(screen.isFinishing());
        // Type both means each side is subscribed to the other, which holds only after the app
        // granted the request and asked back.
        await("the requester and the user are friends both ways", () -> {
            RosterEntry entry = peer.getRoster().getEntry(me + "@" + DOMAIN);
            return entry != null && entry.getType() == RosterPacket.ItemType.both;
        });
        // The local contact row for the requester must hold the alias typed before accepting.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactProvider.CONTENT_URI,
                null, "jid = ?", new String[]{peerJid}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("小王", c.getString(c.getColumnIndexOrThrow("alias")));
        }
        // This is checked last because the list updates only after the roster changes.
        await("the request leaves the home list", () -> requestRow(list, peerJid) == -1);
    }

    /**
     * A user found by his phone (the platform's user info) is asked to be a friend, with a
     * remark and a verify message, and becomes one when he accepts; searching one's own phone gets
     * the code's own answer.
     */
    @Test
    public void askAUserFoundByPhoneToBeAFriend() throws Exception {
        // This backend answers the login and user-info HTTP calls; pointAt makes the app use its
        // URL.
        backend = BackendStub.start(0);
        LaunchSmartMedical.pointAt(backend.url());
        // Logs in over HTTP for a token, which is stored with the mobile number so that the app's
        // user-info calls run as this user.
        JsonObject login = post(backend.url() + "/uums/servlet/userLoginServlet",
                "{\"body\":{\"account\":\"13900000001\",\"password\":\"abc123\"}}");
        PreferenceUtil.putString("TOKEN", login.get("token").getAsString());
        PreferenceUtil.putString("MOBILE", "13900000001");
        loggedIn("10658635", "abc123");
        // A direct connection as the same account, with TLS disabled, used only to clear an old
        // roster entry before the app connects.
        XMPPTCPConnection mine = new XMPPTCPConnection(new ConnectionConfiguration("127.0.0.1", 5222, DOMAIN) {{
            setSecurityMode(SecurityMode.disabled);
        }});
        mine.connect();
        mine.login("10658635", "abc123", "pc");
        forget(mine, "10658636@" + DOMAIN); // an earlier run made them friends
        mine.disconnect();
        ActivityController<MainActivity> main = openMain();
        // Creates the peer's account if it is missing; the assertion stops the test here if the
        // server refused it.
        assertTrue(ChatEndpoints.ensureAccount("10658636", "pw10658636"));
        peer = connect("10658636");
        // The entry is also cleared on the peer's side, so neither roster holds the other before
        // the request.
        forget(peer, "10658635@" + DOMAIN);
        LinkedBlockingQueue<Presence> requests = new LinkedBlockingQueue<Presence>();
        // Manual mode keeps Smack from answering subscription requests itself, so the request
        // stays unanswered and reaches the queue below.
        peer.getRoster().setSubscriptionMode(Roster.SubscriptionMode.manual);
        // Every presence the peer receives is queued; the filter passes only Presence packets,
        // which the cast relies on.
        peer.addPacketListener(p -> requests.add((Presence) p), new PacketTypeFilter(Presence.class));

        // The toolbar's friend button only records a start intent, which is replayed next into the
        // add-friend screen.
        main.get().findViewById(R.id.toolsbar_friend_btn).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class, open).setup().get();
        // Runs the main-looper work the screen posted, so its setup is done before the fields are
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
        TextView phone = (TextView) screen.findViewById(R.id.phone);
        phone.setText("13900000001");
        // Searching the number stored as MOBILE must show this toast right away, because the toast
        // is checked with no wait.
        screen.findViewById(R.id.search).performClick();
        assertEquals("不能添加自己为好友！", ShadowToast.getTextOfLatestToast());

        phone.setText("13900000002");
        screen.findViewById(R.id.search).performClick();
        // The search for another number completes asynchronously; the info container becomes
        // visible only when a user was found.
        await("the user found shows", () -> screen.findViewById(R.id.contact_info_container).getVisibility() == View.VISIBLE);
        // The name comes from the backend's user info for 13900000002.
        assertEquals("王芳", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        ((EditText) screen.findViewById(R.id.alias)).setText("芳姐");
        ((EditText) screen.findViewById(R.id.subscribe_info)).setText("我是李四");
        // Add should send a subscribe presence that carries the verify text as its status, and
        // then finish the screen.
        screen.findViewById(R.id.add).performClick();
        assertTrue(screen.isFinishing());
        // Other presences, such as availability, can arrive first, so packets are drained until a
        // subscribe one appears. Each wait lasts up to ten seconds, and a null ends the loop.
        Presence request = requests.poll(10, TimeUnit.SECONDS);
        while (request != null && request.getType() != Presence.Type.subscribe) {
            request = requests.poll(10, TimeUnit.SECONDS);
        }
        // The sender is compared as a bare address because the full from address carries the app's
        // resource.
        assertEquals("10658635@" + DOMAIN, StringUtils.parseBareAddress(request.getFrom()));
        assertEquals("我是李四", request.getStatus());

        // the user asked answers with his own request, which the asker's app grants at once
        Presence accepted = new Presence(Presence.Type.subscribed);
        accepted.setTo("10658635@" + DOMAIN);
        // Granting first and then adding the entry makes the peer send its own subscribe, which
        // the app is expected to grant without asking the user.
        peer.sendPacket(accepted);
        peer.getRoster().createEntry("10658635@" + DOMAIN, "李四", null);
        await("the two are friends both ways", () -> {
            RosterEntry entry = peer.getRoster().getEntry("10658635@" + DOMAIN);
            return entry != null && entry.getType() == RosterPacket.ItemType.both;
        });
        // This is the same marker that requestRow uses for friend-request rows. A count of zero
        // shows that the peer's request was granted and never stored for the user to answer.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(SystemMessageProvider.CONTENT_URI,
                null, "type = ?", new String[]{"-8888881"}, null)) {
            assertEquals(0, c.getCount());
        }
    }

    /** A group's info renames the group and leaves it; the chat that opened it is told to close. */
    @Test
    public void renameAndLeaveAGroupFromItsInfo() throws Exception {
        String run = Long.toString(System.currentTimeMillis(), 36);
        String me = account("b_group_me" + run);
        loggedIn(me, "pw" + me);
        openMain();
        // Rooms live on the conference subdomain of the server domain.
        String roomJid = "b_room" + run + "@conference." + DOMAIN;
        // groupInfo joins the room, waits until the service lists it, and opens the info screen.
        ChatRoomMemberDataActivity screen = groupInfo("b_room" + run);

        screen.findViewById(R.id.change_group_name_tv).performClick();
        // The rename click shows a dialog; Robolectric keeps the latest dialog, so its field and
        // buttons can be used.
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.editText)).setText("家庭群");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the rename's posted updates reach the title and the database
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("家庭群", ((TextView) screen.findViewById(R.id.chat_room_name_tv)).getText().toString());
        // The new name is stored as natural_name in the room's local row.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ChatRoomProvider.CONTENT_URI,
                null, "jid = ?", new String[]{roomJid}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("家庭群", c.getString(c.getColumnIndexOrThrow("natural_name")));
        }

        // Leaving asks for confirmation first, and the positive button confirms.
        screen.findViewById(R.id.go_back_chat_room_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // RESULT_OK is the result the chat screen that opened the info receives as its signal to
        // close.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // After leaving, the room manager no longer holds the room, and its local row is deleted.
        assertFalse(service.get().getRoomManager().getChatRooms().containsKey(roomJid));
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ChatRoomProvider.CONTENT_URI,
                null, "jid = ?", new String[]{roomJid}, null)) {
            assertEquals(0, c.getCount());
        }
    }

    /** A friend ticked in the member picker of a group's info is invited into the group. */
    @Test
    public void inviteAFriendIntoAGroup() throws Exception {
        String run = Long.toString(System.currentTimeMillis(), 36);
        String me = account("b_invite_me" + run);
        loggedIn(me, "pw" + me);
        openMain();
        peer = connect(account("b_invitee" + run));
        String friend = "b_invitee" + run + "@" + DOMAIN;
        LinkedBlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
        // Collects every message the invitee gets, because the invitation arrives as a message
        // from the room.
        peer.addPacketListener(p -> received.add((Message) p), new PacketTypeFilter(Message.class));
        // The invitee is added as a roster contact first, so the member picker has him to offer.
        service.get().addRosterItem(friend, "小张", null, null);
        ChatRoomMemberDataActivity screen = groupInfo("b_invite_room" + run);

        screen.findViewById(R.id.add_user_tv).performClick();
        // The add button starts the picker for a result; the recorded intent is kept so the result
        // can be matched to it later.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ClusterMemberActivity picker = Robolectric.buildActivity(ClusterMemberActivity.class, pick).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.cluster_member_lv);
        // Picker items are maps with a jid key, and only the friend's row is ticked through the
        // check box of a freshly built row view.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (friend.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("jid"))) {
                ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.chat2_contact_check)).setChecked(true);
            }
        }
        // Confirming finishes the picker and puts its selection in the result intent.
        picker.findViewById(R.id.goto_btn).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not pass results between activities, so the picker's result is handed
        // to the info screen by hand, which sends the invitation.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("已成功邀请对方加入群聊", ShadowToast.getTextOfLatestToast());
        // poll returns null after ten seconds without a message, which fails the next line.
        Message invitation = received.poll(10, TimeUnit.SECONDS);
        assertEquals("b_invite_room" + run + "@conference." + DOMAIN, StringUtils.parseBareAddress(invitation.getFrom()));
    }

    /** A group chat: the friend invited into a group the app created joins it, and messages pass both ways. */
    @Test
    public void aNewGroupIsOpenToTheFriendInvited() throws Exception {
        String run = Long.toString(System.currentTimeMillis(), 36);
        String me = account("b_newroom_me" + run);
        loggedIn(me, "pw" + me);
        openMain();
        peer = connect(account("b_newroom_friend" + run));
        String roomJid = "b_newroom" + run + "@conference." + DOMAIN;
        // The room is created by having the app join it.
        service.get().joinMuc("b_newroom" + run);
        await("the group is created", () -> service.get().getRoomManager().getChatRooms().containsKey(roomJid));
        // The argument is the invitee's JID and his nickname, joined by a comma.
        service.get().pullToMuc(roomJid, "b_newroom_friend" + run + "@" + DOMAIN + ",小张");

        // The friend joins from his own connection under the nickname he was invited with.
        MultiUserChat room = new MultiUserChat(peer, roomJid);
        room.join("小张");
        room.sendMessage("大家好");
        // The friend's message must be stored exactly once in the app's chat table under the room.
        await("the friend's message is in the group's chat", () -> groupMessages(roomJid, "大家好") == 1);
        // Sends into the room from the app; the peer then skips other room messages, such as
        // history, until this text arrives.
        service.get().sendMucMessage(roomJid, "欢迎", "b_newroom" + run, roomJid, 0, "");
        Message answer = room.nextMessage(10000);
        while (answer != null && !"欢迎".equals(answer.getBody())) {
            answer = room.nextMessage(10000);
        }
        // Room messages come from room/nickname, and the app's nickname is its account name.
        assertEquals(roomJid + "/" + me, answer.getFrom());
    }

    /**
     * Counts the stored chat rows of a room that hold exactly this text.
     */
    private static int groupMessages(String roomJid, String text) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                cn.sytalor.smartmedical.db.ChatProvider.CONTENT_URI, null, "room_jid = ? AND message = ?",
                new String[]{roomJid, text}, null)) {
            return c.getCount();
        }
    }

    /** Joins the group room and opens its info, as the group chat's member button does. */
    private ChatRoomMemberDataActivity groupInfo(String room) throws Exception {
        String roomJid = room + "@conference." + DOMAIN;
        service.get().joinMuc(room);
        await("the group is joined", () -> service.get().getRoomManager().getChatRooms().containsKey(roomJid));
        // The nicknames of the members fill the chatNmae extra, image_url is left empty, and name
        // has one null slot per member.
        Map<String, MucMember> members = service.get().getRoomManager().getRoomMembers().get(roomJid);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatRoomMemberDataActivity.class)
                .putExtra("jid", roomJid).putExtra("chatroom", service.get().getRoomManager().getChatRooms().get(roomJid))
                .putExtra("chatNmae", members.keySet().toArray(new String[0])).putExtra("image_url", new String[0])
                .putExtra("name", new String[members.size()]);
        ChatRoomMemberDataActivity screen = Robolectric.buildActivity(ChatRoomMemberDataActivity.class, open).setup().get();
        // Lets the screen's posted loading finish before the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** A friend's profile renames him (in the roster on the server too), then deletes him. */
    @Test
    public void renameAndDeleteAFriendFromHisProfile() throws Exception {
        String run = Long.toString(System.currentTimeMillis(), 36);
        String me = account("b_profile_me" + run);
        loggedIn(me, "pw" + me);
        openMain();
        String friend = account("b_profile_friend" + run) + "@" + DOMAIN;
        service.get().addRosterItem(friend, "老王", null, null);
        // The app's own Smack roster, used to watch what the server holds.
        Roster roster = service.get().getConnectionManager().getConnection().getRoster();
        await("the friend is in the roster", () -> roster.getEntry(friend) != null);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShowFriendInfoActivity.class)
                .putExtra("jid", friend).putExtra("alias", "老王");
        ShowFriendInfoActivity screen = Robolectric.buildActivity(ShowFriendInfoActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.change_name_tv).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.editText)).setText("王叔");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The alias view shows the new name in parentheses.
        assertEquals("(王叔)", ((TextView) screen.findViewById(R.id.alias)).getText().toString());
        // The entry's name changes only after the server pushes the roster update, which is why
        // this waits.
        await("the roster on the server has the new name", () -> "王叔".equals(roster.getEntry(friend).getName()));

        // Deleting asks for confirmation; afterwards the screen finishes, the roster entry goes,
        // and the local contact row is removed.
        screen.findViewById(R.id.remove_friend_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        await("the friend left the roster", () -> roster.getEntry(friend) == null);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactProvider.CONTENT_URI,
                null, "jid = ?", new String[]{friend}, null)) {
            assertEquals(0, c.getCount());
        }
    }

    /** The contact picked (the service contact is not offered) goes back with the records to forward. */
    @Test
    public void pickAContactToForwardRecordsTo() {
        // Two contacts are inserted straight into the provider: the service contact, which the
        // picker must hide, and one doctor.
        for (String[] contact : new String[][]{{"service@im.example", "景医卫客服"}, {"b_pick@" + DOMAIN, "张医生"}}) {
            ContentValues values = new ContentValues();
            values.put("jid", contact[0]);
            values.put("alias", contact[1]);
            values.put("group_name", "");
            values.put("status_mode", 0);
            values.put("status_message", "");
            RuntimeEnvironment.getApplication().getContentResolver().insert(ContactProvider.CONTENT_URI, values);
        }
        ArrayList<String> records = new ArrayList<String>(Arrays.asList("r,1,血压", "r,2,血糖"));
        // type select puts the contacts screen in picking mode, and the records go along under
        // healthRecordsId.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class)
                .putExtra("type", "select").putStringArrayListExtra("healthRecordsId", records);
        ContactsActivity screen = Robolectric.buildActivity(ContactsActivity.class, open).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.cluster_member_lv);
        // The list has only one row because the service contact is left out.
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the row sets the screen's result at once.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("b_pick@" + DOMAIN, result.getStringExtra("jid"));
        assertEquals("张医生", result.getStringExtra("name"));
        // type special is what the chat opened with this result reads as records to send.
        assertEquals("special", result.getStringExtra("type"));
        // From r,1,血压 and r,2,血糖 the expected value is r,1;2,血糖: the first field, the second
        // fields joined by semicolons, and the last record's third field.
        assertEquals("r,1;2,血糖", result.getStringExtra("data"));
    }

    /** The chat a forwarding screen opens with the records picked sends them to the friend, as the case dialog does. */
    @Test
    public void forwardedRecordsAreSentInTheChat() throws Exception {
        String run = Long.toString(System.currentTimeMillis(), 36);
        String me = account("b_forward_me" + run);
        loggedIn(me, "pw" + me);
        openMain();
        peer = connect(account("b_forward_friend" + run));
        LinkedBlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
        peer.addPacketListener(p -> received.add((Message) p), new PacketTypeFilter(Message.class));

        // This is the intent a forwarding screen opens: the friend's JID as data, type special,
        // and the records packed as the picker returns them.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), cn.sytalor.smartmedical.ui.ChatActivity.class)
                .setData(android.net.Uri.parse("b_forward_friend" + run + "@" + DOMAIN))
                .putExtra("type", "special").putExtra("data", "r,1;2,血糖").putExtra("alias", "小张");
        Robolectric.buildActivity(cn.sytalor.smartmedical.ui.ChatActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Message sent = received.poll(10, TimeUnit.SECONDS);
        // The chat sends the data with ,0 appended and marks the message with the jive property
        // type 6.
        assertEquals("r,1;2,血糖,0", sent.getBody());
        assertEquals("6", org.jivesoftware.smackx.jiveproperties.JivePropertiesManager.getProperty(sent, "type"));
    }

    /** Opens the main screen; the registered user's XMPP service is started and bound as the app does. */
    private ActivityController<MainActivity> openMain() throws Exception {
        // setup runs create, start and resume, and MainActivity is expected to request the XMPP
        // service during them.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric records started services instead of running them, so the service is built
        // from the recorded intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(XMPPService.class, started).create().startCommand(0, 1);
        // Binding is wired to this service's own binder, so the activities' bindService calls
        // reach it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), XMPPService.class), service.get().onBind(started));
        // Returns only once the service reports that it is connected.
        await("the user's account logs in to prosody", () -> service.get().isConnected());
        return main;
    }

    /**
     * Posts the JSON and parses the reply as a JSON object; getInputStream throws on an error
     * status, which fails the test.
     */
    private static JsonObject post(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Removes the roster entry for jid if there is one, which also ends the subscriptions on the
     * server; nothing happens if the entry is absent.
     */
    private static void forget(XMPPTCPConnection connection, String jid) throws Exception {
        RosterEntry entry = connection.getRoster().getEntry(jid);
        if (entry != null) {
            connection.getRoster().removeEntry(entry);
        }
    }

    /** The home list's row of the friend request from jid, or -1. */
    private static int requestRow(ListView list, String jid) {
        // Request rows are contacts whose group name is the marker string and whose status message
        // holds the requester's JID; the first match is returned.
        ContactListAdapter adapter = (ContactListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("-8888881".equals(adapter.getContact(i).getGroupName()) && jid.equals(adapter.getContact(i).getStatusMessage())) {
                return i;
            }
        }
        return -1;
    }
}
