/*
 * Answers the negative button of the clear-chat-history dialog by only dismissing it. The messages
 * and the friend info screen are left as they are.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * 清除聊天记录, cancelled: the dialog closes, the messages stay.
 */
public class CancelListener implements DialogInterface.OnClickListener {
    private final ShowFriendInfoActivity activity;

    public CancelListener(ShowFriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
