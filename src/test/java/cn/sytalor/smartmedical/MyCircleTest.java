/*
 * Exercises the circle screen opened from the main screen's tools bar, with real XMPP accounts
 * made through XmppServiceTest's helpers. The first test runs the service start that MainActivity
 * asked for through a ServiceController and binds that service so the screens reach it. It waits
 * for the login, then has a second connection add the user, so the friend shows under a roster
 * group. A tap on the friend must open ChatActivity with the friend's JID as data. The test then
 * creates a group chat through the add menu's dialog and waits for the room in the list; the
 * second test checks only the menu and its dialog.
 */
package cn.sytalor.smartmedical;

import static cn.sytalor.smartmedical.XmppServiceTest.DOMAIN;
import static cn.sytalor.smartmedical.XmppServiceTest.account;
import static cn.sytalor.smartmedical.XmppServiceTest.await;
import static cn.sytalor.smartmedical.XmppServiceTest.connect;
import static cn.sytalor.smartmedical.XmppServiceTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.sytalor.smartmedical.adapter.ContactRosterAdapter;
import cn.sytalor.smartmedical.adapter.GroupChatAdapter;
import cn.sytalor.smartmedical.service.XMPPService;
import cn.sytalor.smartmedical.ui.ChatActivity;
import cn.sytalor.smartmedical.ui.MainActivity;
import cn.sytalor.smartmedical.ui.MyCircleActivity;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * My circle from the home tab's tools bar — the friends by group (a tap opens the chat), and
 * the group chats, one started from its add menu.
 */
@RunWith(SmartMedicalTestRunner.class)
public class MyCircleTest {

    /**
     * Kept in fields so stop() can close them even when an assertion fails partway through;
     * plusShowsTheAddMenu creates neither, so both stay null there.
     */
    private ServiceController<XMPPService> service;
    private XMPPTCPConnection peer;

    @Before
    public void providers() throws Exception {
        // Runs before each test, since both tests build MainActivity.
        XmppServiceTest.makeProviders();
    }

    @After
    public void stop() throws Exception {
        // Disconnects the peer before destroying the service, each only if its test created it.
        if (peer != null) {
            peer.disconnect();
        }
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void myCircleShowsFriendsAndStartsAGroupChat() throws Exception {
        // A base-36 timestamp makes the account, friend and room names unique for each run, so
        // accounts or rooms left on the server by earlier runs do not clash.
        String run = Long.toString(System.currentTimeMillis(), 36);
        String me = account("b_circle_me" + run);
        loggedIn(me, "pw" + me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Runs the service start by hand as create, then onStartCommand with flags 0 and start id
        // 1. The binder from onBind is then registered so that a bindService call for XMPPService
        // receives it.
        service = Robolectric.buildService(XMPPService.class, started).create().startCommand(0, 1);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), XMPPService.class), service.get().onBind(started));
        await("the user's account logs in to prosody", () -> service.get().isConnected());

        String friend = "b_circle_friend" + run;
        peer = connect(account(friend));
        // The peer adds the user to its roster, and the user's service accepts it, giving the
        // alias and the group name the list is expected to show.
        peer.getRoster().createEntry(me + "@" + DOMAIN, "张三", null);
        service.get().acceptFriend(friend + "@" + DOMAIN, "李医生", "医生");

        main.findViewById(R.id.toolsbar_circle_btn).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCircleActivity.class.getName(), open.getComponent().getClassName());
        MyCircleActivity circle = Robolectric.buildActivity(MyCircleActivity.class, open).setup().get();
        ExpandableListView friends = (ExpandableListView) circle.findViewById(R.id.roster_tree_view);
        ContactRosterAdapter roster = (ContactRosterAdapter) friends.getExpandableListAdapter();
        // Polls because roster changes arrive over the network; the group must exist and hold
        // exactly one child, and groupOf returns -1 until it appears.
        await("the friend shows in his group", () -> groupOf(roster, "医生") >= 0
                && roster.getChildrenCount(groupOf(roster, "医生")) == 1);
        int group = groupOf(roster, "医生");
        assertEquals("李医生", roster.getChild(group, 0).getAlias());
        friends.expandGroup(group);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A child row has a flat position only after its group is expanded and the main looper has
        // run; getFlatListPosition turns the packed (group, 0) position into the row index that
        // performItemClick needs.
        int row = friends.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        friends.performItemClick(friends.getAdapter().getView(row, null, friends), row, row);
        Intent chat = shadowOf(circle).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend + "@" + DOMAIN, chat.getDataString());

        // Switches to the group-chat page; the first title button then opens the add menu, whose
        // item brings up the name dialog.
        circle.findViewById(R.id.group_btn).performClick();
        ((ViewGroup) circle.findViewById(R.id.title_btns)).getChildAt(0).performClick();
        circle.findViewById(R.id.add_groupchat_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(dialog).getView();
        name.setText("g" + run);
        // Confirming the dialog creates the room. Its list is found by id and its adapter is
        // polled until the room arrives.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView groups = (ListView) circle.findViewById(R.id.groupchat_tree_view);
        GroupChatAdapter rooms = (GroupChatAdapter) groups.getAdapter();
        await("the new group chat shows in the group list", () -> rooms.getCount() == 1);
        // The room's JID is expected to start with the lowercased name followed by a conference
        // subdomain, so mixed case typed in the dialog does not carry into the JID.
        assertTrue(rooms.getRoom(0).getJid().startsWith(("g" + run).toLowerCase() + "@conference."));
    }

    /** 群聊's "+" shows the add menu over the page; its 发起群聊 asks for the group's name. */
    @Test
    public void plusShowsTheAddMenu() throws Exception {
        // Builds no service and no peer, so stop() finds both fields null here.
        loggedIn("b_circle_menu", "pwb_circle_menu");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.toolsbar_circle_btn).performClick();
        MyCircleActivity circle = Robolectric.buildActivity(MyCircleActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        circle.findViewById(R.id.group_btn).performClick();
        ((ViewGroup) circle.findViewById(R.id.title_btns)).getChildAt(0).performClick();
        View item = circle.findViewById(R.id.add_groupchat_btn);
        assertTrue(item.isShown());
        item.performClick();
        assertEquals("发起群聊", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /**
     * Returns the index of the roster group whose name equals the given one, or -1 when none does.
     */
    private static int groupOf(ContactRosterAdapter roster, String name) {
        for (int i = 0; i < roster.getGroupCount(); i++) {
            if (name.equals(roster.getGroup(i))) {
                return i;
            }
        }
        return -1;
    }
}
