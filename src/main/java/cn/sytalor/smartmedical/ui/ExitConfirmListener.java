package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * 退出群聊, confirmed: the user leaves the group chat (and it leaves his list).
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
    private final GroupChatListFragment fragment;
    private final String jid;

    public ExitConfirmListener(GroupChatListFragment fragment, String jid, String roomName) {
        this.fragment = fragment;
        this.jid = jid;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!fragment.activity.isXmppConnected()) {
            ToastUtil.show(fragment.getActivity(), "未连接上服务器，请检查网络连接！");
            return;
        }
        fragment.activity.xmppService.exitMuc(jid);
    }
}
