/*
 * Closes the clear-chat-history confirmation when it is cancelled; only the dialog is dismissed,
 * so no stored message is touched.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * 清除聊天记录, cancelled: the dialog closes, the messages stay.
 */
public class RemoveLogCancelListener implements DialogInterface.OnClickListener {
    private final ChatRoomMemberDataActivity activity;

    public RemoveLogCancelListener(ChatRoomMemberDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
