package cn.sytalor.smartmedical.ui;

import android.text.TextUtils;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * 修改备注: a new remark (not empty, not the old one) becomes the friend's name in the roster and the
 * contacts, and shows in parentheses.
 */
public class RenameListener implements EditCallback {
    private final ShowFriendInfoActivity activity;
    private final String oldAlias;
    private final String jid;

    public RenameListener(ShowFriendInfoActivity activity, String oldAlias, String jid) {
        this.activity = activity;
        this.oldAlias = oldAlias;
        this.jid = jid;
    }

    @Override
    public void onEdit(String text) {
        String alias = text.trim();
        if (TextUtils.isEmpty(alias) || alias.equals(oldAlias)) {
            return;
        }
        if (!activity.isXmppConnected()) {
            ToastUtil.show(activity, "未连接上服务器，请检查网络连接！");
            return;
        }
        activity.xmppService.renameRosterItem(jid, alias);
        activity.alias = alias;
        activity.aliasView.setText("(" + alias + ")");
    }
}
