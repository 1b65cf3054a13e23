/*
 * Confirms the clear-chat-history prompt by deleting, through the chat content provider, the
 * stored messages of the group this member screen shows, then telling the user.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

import cn.sytalor.smartmedical.db.ChatProvider;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * 清除聊天记录 (the group's): deletes the group's messages.
 */
public class RemoveLogOkListener implements DialogInterface.OnClickListener {
    private final ChatRoomMemberDataActivity activity;

    public RemoveLogOkListener(ChatRoomMemberDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Matches rows on room_jid bound to the screen's roomJid, so only that group's messages
        // are removed and other chats stay.
        activity.getContentResolver().delete(ChatProvider.CONTENT_URI, "room_jid = ?", new String[]{activity.roomJid});
        // Shown whatever the delete returns, even when no row matched.
        ToastUtil.show(activity, "聊天记录已清除");
    }
}
