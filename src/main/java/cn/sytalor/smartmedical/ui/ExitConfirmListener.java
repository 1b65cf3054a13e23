package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * 退出群聊, confirmed: the user leaves the group chat (and it leaves his list). 确定退出 of an unsent
 * free question: its screen closes.
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
    private final GroupChatListFragment fragment;
    private final String jid;
    private final FreeAskActivity freeAsk;

    public ExitConfirmListener(GroupChatListFragment fragment, String jid, String roomName) {
        this.fragment = fragment;
        this.jid = jid;
        this.freeAsk = null;
    }

    public ExitConfirmListener(FreeAskActivity freeAsk) {
        this.fragment = null;
        this.jid = null;
        this.freeAsk = freeAsk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (freeAsk != null) {
            freeAsk.finish();
            return;
        }
        if (!fragment.activity.isXmppConnected()) {
            ToastUtil.show(fragment.getActivity(), "未连接上服务器，请检查网络连接！");
            return;
        }
        fragment.activity.xmppService.exitMuc(jid);
    }
}
