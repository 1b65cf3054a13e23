/*
 * Checks the typed group chat name and the server connection, then asks the XMPP service to join a
 * room of that name.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * 发起群聊, confirmed: the group chat of the name typed is created on the server and joined.
 */
public class ConfirmGroupChatListener implements DialogInterface.OnClickListener {
    private final MyCircleActivity activity;
    private final EditText input;

    public ConfirmGroupChatListener(MyCircleActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = input.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces counts as empty. An empty name is
        // reported before the connection is checked, and either failure stops the join.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(activity, "群聊名称不能为空");
        } else if (!activity.isXmppConnected()) {
            ToastUtil.show(activity, "未连接上服务器，请检查网络连接！");
        } else {
            activity.xmppService.joinMuc(name);
        }
    }
}
