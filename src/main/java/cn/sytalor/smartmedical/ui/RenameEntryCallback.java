/*
 * Applies a friend's edited remark from the contact list: the text is trimmed and checked, the
 * XMPP connection is checked, and only then is the roster item renamed on the server through the
 * roster activity's XMPP service.
 */
package cn.sytalor.smartmedical.ui;

import android.text.TextUtils;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * 修改备注: a new name (not empty, not the old one) becomes the friend's alias in the roster.
 */
public class RenameEntryCallback implements EditCallback {
    private final ContactListFragment fragment;
    private final String oldAlias;
    private final String jid;

    public RenameEntryCallback(ContactListFragment fragment, String oldAlias, String jid) {
        this.fragment = fragment;
        this.oldAlias = oldAlias;
        this.jid = jid;
    }

    @Override
    public void onEdit(String text) {
        // Trimmed before both checks, so "  Ann " against the old alias "Ann" counts as unchanged
        // and nothing is sent.
        String alias = text.trim();
        if (TextUtils.isEmpty(alias) || alias.equals(oldAlias)) {
            return;
        }
        // Without a connection the rename is dropped, not queued, and the user has to edit again.
        if (!fragment.rosterActivity.isXmppConnected()) {
            ToastUtil.show(fragment.getActivity(), "未连接上服务器，请检查网络连接！");
            return;
        }
        fragment.rosterActivity.xmppService.renameRosterItem(jid, alias);
    }
}
