/*
 * Deletes a contact group after confirmation. Every contact stored in that group is first moved to
 * the empty group name over XMPP. Then the group's row is deleted from the local group provider.
 * Nothing happens while disconnected.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;
import android.database.Cursor;

import cn.sytalor.smartmedical.db.ContactProvider;
import cn.sytalor.smartmedical.db.GroupProvider;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * 删除分组, confirmed: the group goes, its friends move to the default group (no name).
 */
public class DeleteGroupListener implements DialogInterface.OnClickListener {
    private final ContactListFragment fragment;
    private final String group;

    public DeleteGroupListener(ContactListFragment fragment, String group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RosterBaseActivity activity = fragment.rosterActivity;
        if (!activity.isXmppConnected()) {
            ToastUtil.show(activity, "未连接上服务器，请检查网络连接！");
            return;
        }
        // The jids of the group's members are read from the local contacts provider.
        Cursor c = activity.getContentResolver().query(ContactProvider.CONTENT_URI, new String[]{"jid"},
                "group_name = ?", new String[]{group}, null);
        while (c.moveToNext()) {
            // The connection is checked again before each move, so no move call is made once it
            // has dropped.
            if (activity.isXmppConnected()) {
                // An empty group name places the contact in the default group.
                activity.xmppService.moveRosterItemToGroup(c.getString(0), "");
            }
        }
        // The cursor is closed before the group row is deleted.
        c.close();
        activity.getContentResolver().delete(GroupProvider.CONTENT_URI, "group_name = ?", new String[]{group});
    }
}
