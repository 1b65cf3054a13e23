/*
 * OK in the contact list's move-to-group dialog. Moves the friend with this jid to the group named
 * in the dialog, through the XMPP service.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.widget.GroupNameView;

/**
 * 移动分组 from the contact list, confirmed: the friend moves to the group chosen.
 */
public class MoveToGroupListener implements DialogInterface.OnClickListener {
    private final ContactListFragment fragment;
    private final GroupNameView groupNameView;
    private final String currentGroup;
    private final String jid;

    public MoveToGroupListener(ContactListFragment fragment, GroupNameView groupNameView, String currentGroup, String jid) {
        this.fragment = fragment;
        this.groupNameView = groupNameView;
        this.currentGroup = currentGroup;
        this.jid = jid;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String target = groupNameView.getGroupName();
        // No group chosen, or the same group as now, means nothing is sent.
        if (target == null || target.equals(currentGroup)) {
            return;
        }
        // When the connection is down, a toast asks the user to check the network and the move is
        // skipped.
        if (!fragment.rosterActivity.isXmppConnected()) {
            ToastUtil.show(fragment.getActivity(), "未连接上服务器，请检查网络连接！");
            return;
        }
        fragment.rosterActivity.xmppService.moveRosterItemToGroup(jid, target);
    }
}
