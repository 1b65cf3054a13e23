/*
 * When the clear-history dialog is confirmed, deletes the stored messages with the shown friend
 * and confirms with a toast.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

import cn.sytalor.smartmedical.db.ChatProvider;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * 清除聊天记录 (with the friend): deletes the one-to-one messages with him.
 */
public class ClearLogListener implements DialogInterface.OnClickListener {
    private final ShowFriendInfoActivity activity;

    public ClearLogListener(ShowFriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // room_jid IS NULL limits the delete to one-to-one messages, so group messages with the
        // same jid stay; the jid is bound as an argument, not pasted into the text.
        activity.getContentResolver().delete(ChatProvider.CONTENT_URI, "(jid = ? AND room_jid IS NULL)",
                new String[]{activity.jid});
        ToastUtil.show(activity, "聊天记录已清除");
    }
}
