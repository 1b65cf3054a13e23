/*
 * Handles the confirm button of the circle screen's group-chat dialog. The typed name is trimmed
 * and checked, then the XMPP connection is checked, and joinMuc is called only when both checks
 * pass.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * 圈子的发起群聊, confirmed: the group chat of the name typed is created on the server and joined.
 */
public class GroupChatDialogListener implements DialogInterface.OnClickListener {
    private final CircleFragment fragment;
    private final EditText input;

    public GroupChatDialogListener(CircleFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = input.getText().toString().trim();
        // Because the name is trimmed first, a name of only spaces counts as empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(fragment.getActivity(), "群聊名称不能为空");
        } else if (!fragment.isXmppConnected()) {
            ToastUtil.show(fragment.getActivity(), "未连接上服务器，请检查网络连接！");
        } else {
            // The typed name is passed as it stands as the room name to the XMPP service.
            fragment.xmppService.joinMuc(name);
        }
    }
}
