/*
 * Deletes a friend from the profile page after confirmation. This only happens while the XMPP
 * connection is up; otherwise a toast is shown and the page stays open.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * 删除好友, confirmed: the friend leaves the roster and the contacts, the profile closes.
 */
public class DeleteFriendListener implements DialogInterface.OnClickListener {
    private final ShowFriendInfoActivity activity;
    private final String jid;

    public DeleteFriendListener(ShowFriendInfoActivity activity, String jid) {
        this.activity = activity;
        this.jid = jid;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!activity.isXmppConnected()) {
            ToastUtil.show(activity, "未连接上服务器，请检查网络连接！");
            return;
        }
        activity.xmppService.removeBuddy(jid);
        // The page closes only after the removal call, since the profile no longer has a friend to
        // show.
        activity.finish();
    }
}
