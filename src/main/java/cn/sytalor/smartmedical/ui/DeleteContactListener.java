/*
 * Removes a friend from the roster after the delete dialog is confirmed, but only while the XMPP
 * connection is up; otherwise a toast asks the user to check the network.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * 删除好友, confirmed: the friend leaves the roster (and the contacts).
 */
public class DeleteContactListener implements DialogInterface.OnClickListener {
    private final ContactListFragment fragment;
    private final String jid;

    public DeleteContactListener(ContactListFragment fragment, String jid) {
        this.fragment = fragment;
        this.jid = jid;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!fragment.rosterActivity.isXmppConnected()) {
            ToastUtil.show(fragment.getActivity(), "未连接上服务器，请检查网络连接！");
            return;
        }
        // Only the roster call is made here; the list updates through whatever the service does
        // next.
        fragment.rosterActivity.xmppService.removeRosterItem(jid);
    }
}
