package cn.sytalor.smartmedical;

import static cn.sytalor.smartmedical.XmppServiceTest.DOMAIN;
import static cn.sytalor.smartmedical.XmppServiceTest.account;
import static cn.sytalor.smartmedical.XmppServiceTest.await;
import static cn.sytalor.smartmedical.XmppServiceTest.connect;
import static cn.sytalor.smartmedical.XmppServiceTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import cn.sytalor.smartmedical.adapter.ContactListAdapter;
import cn.sytalor.smartmedical.db.ContactProvider;
import cn.sytalor.smartmedical.service.XMPPService;
import cn.sytalor.smartmedical.ui.AddFriendActivity;
import cn.sytalor.smartmedical.ui.MainActivity;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The friend screens against the loopback prosody: a friend request from the home list (B24).
 */
@RunWith(SmartMedicalTestRunner.class)
public class FriendTest {

    private ServiceController<XMPPService> service;
    private XMPPTCPConnection peer;

    @After
    public void stop() throws Exception {
        if (peer != null) {
            peer.disconnect();
        }
        if (service != null) {
            service.destroy();
        }
    }

    /** B24: a friend request shows in the home list; its screen's 接受 makes the two friends both ways. */
    @Test
    public void acceptAFriendRequestFromTheHomeList() throws Exception {
        String me = account("b_friend_me");
        loggedIn(me, "pw" + me);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(XMPPService.class, started).create().startCommand(0, 1);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), XMPPService.class), service.get().onBind(started));
        await("the user's account logs in to prosody", () -> service.get().isConnected());

        peer = connect(account("b_friend_peer"));
        String peerJid = "b_friend_peer@" + DOMAIN;
        peer.getRoster().createEntry(me + "@" + DOMAIN, "张三", null);
        ListView list = (ListView) main.get().findViewById(R.id.message_listview);
        await("the request shows in the home list", () -> requestRow(list, peerJid) >= 0);
        int row = requestRow(list, peerJid);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AddFriendActivity.class.getName(), open.getComponent().getClassName());

        AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.alias)).setText("小王");
        screen.findViewById(R.id.accept).performClick();
        assertTrue(screen.isFinishing());
        await("the requester and the user are friends both ways", () -> {
            RosterEntry entry = peer.getRoster().getEntry(me + "@" + DOMAIN);
            return entry != null && entry.getType() == RosterPacket.ItemType.both;
        });
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactProvider.CONTENT_URI,
                null, "jid = ?", new String[]{peerJid}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("小王", c.getString(c.getColumnIndexOrThrow("alias")));
        }
        await("the request leaves the home list", () -> requestRow(list, peerJid) == -1);
    }

    /** The home list's row of the friend request from jid, or -1. */
    private static int requestRow(ListView list, String jid) {
        ContactListAdapter adapter = (ContactListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("-8888881".equals(adapter.getContact(i).getGroupName()) && jid.equals(adapter.getContact(i).getStatusMessage())) {
                return i;
            }
        }
        return -1;
    }
}
