/*
 * Confirms the move-to-group dialog. It reads the group picked in the GroupNameView. When that
 * group differs from the friend's current one and the XMPP connection is up, it asks the XMPP
 * service to move the roster entry for the friend's jid.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.widget.GroupNameView;

/**
 * 移动分组, confirmed: the friend moves to the group chosen (in the roster and the contacts).
 */
public class ChangeGroupListener implements DialogInterface.OnClickListener {
    private final ShowFriendInfoActivity activity;
    private final GroupNameView groupNameView;
    private final String groupName;
    private final String jid;

    public ChangeGroupListener(ShowFriendInfoActivity activity, GroupNameView groupNameView, String groupName, String jid) {
        this.activity = activity;
        this.groupNameView = groupNameView;
        this.groupName = groupName;
        this.jid = jid;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String target = groupNameView.getGroupName();
        // No pick (null) or the same group as now ends silently, and nothing is sent.
        if (target == null || target.equals(groupName)) {
            return;
        }
        // This is checked after the no-change case, so the toast appears only when a real move is
        // blocked by the missing connection.
        if (!activity.isXmppConnected()) {
            ToastUtil.show(activity, "未连接上服务器，请检查网络连接！");
            return;
        }
        activity.xmppService.moveRosterItemToGroup(jid, target);
    }
}
