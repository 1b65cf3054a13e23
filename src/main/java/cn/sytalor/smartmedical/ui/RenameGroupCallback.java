/*
 * Renames a group from one of two places, chosen by the constructor used. Built with the
 * member-data activity, onOkListener writes the new natural_name for the room's jid into the chat
 * room provider and updates that screen's room object and title text. Built with the contact list
 * fragment, onEdit moves each contact of the old group to the new name over XMPP and then renames
 * the row in the local group table.
 */
package cn.sytalor.smartmedical.ui;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.sytalor.smartmedical.db.ChatRoomProvider;
import cn.sytalor.smartmedical.db.ContactProvider;
import cn.sytalor.smartmedical.db.GroupProvider;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * 修改群名称: a new name (not empty, not the old one) becomes the group's name as this user's group
 * list and chat show it; from the contact list, a contact group's new name becomes the name of the
 * group and of its friends' group.
 */
public class RenameGroupCallback implements EditTextCallback, EditCallback {
    /**
     * Set only by the activity constructor, together with jid; onOkListener needs both, and the
     * fragment constructor leaves them null.
     */
    private final ChatRoomMemberDataActivity activity;
    /**
     * Set only by the fragment constructor; onEdit reads it.
     */
    private final ContactListFragment fragment;
    private final String oldName;
    private final String jid;

    public RenameGroupCallback(ContactListFragment fragment, String oldName) {
        this.activity = null;
        this.fragment = fragment;
        this.oldName = oldName;
        this.jid = null;
    }

    public RenameGroupCallback(ChatRoomMemberDataActivity activity, String oldName, String jid) {
        this.activity = activity;
        this.fragment = null;
        this.oldName = oldName;
        this.jid = jid;
    }

    @Override
    public void onOkListener(String text) {
        String name = text.trim();
        if (TextUtils.isEmpty(name) || name.equals(oldName)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("natural_name", name);
        activity.getContentResolver().update(ChatRoomProvider.CONTENT_URI, values, "jid = ?", new String[]{jid});
        // The database row is written first, then the in-memory room and the title, so the open
        // screen shows the new name without reading the room again.
        activity.chatRoom.setNaturalName(name);
        activity.roomNameText.setText(name);
    }

    @Override
    public void onEdit(String text) {
        String name = text.trim();
        if (TextUtils.isEmpty(name) || name.equals(oldName)) {
            return;
        }
        RosterBaseActivity roster = fragment.rosterActivity;
        if (!roster.isXmppConnected()) {
            ToastUtil.show(fragment.getActivity(), "未连接上服务器，请检查网络连接！");
            return;
        }
        // Finds the contacts of the old group by the group_name kept in the local contact table.
        android.database.Cursor c = roster.getContentResolver().query(ContactProvider.CONTENT_URI, new String[]{"jid"},
                "group_name = ?", new String[]{oldName}, null);
        while (c.moveToNext()) {
            // Checked again before each move, so a connection lost partway through leaves the
            // remaining contacts in the old group.
            if (roster.isXmppConnected()) {
                roster.xmppService.moveRosterItemToGroup(c.getString(0), name);
            }
        }
        c.close();
        ContentValues values = new ContentValues();
        values.put("group_name", name);
        // Runs after the loop and renames the local group row whatever number of contacts were
        // moved.
        roster.getContentResolver().update(GroupProvider.CONTENT_URI, values, "group_name = ?", new String[]{oldName});
    }
}
