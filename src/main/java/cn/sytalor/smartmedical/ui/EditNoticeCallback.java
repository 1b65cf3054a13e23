/*
 * Saves a group's notice: new text is written to the chat-room provider's description, then to the
 * activity's chat-room object and its notice view.
 */
package cn.sytalor.smartmedical.ui;

import android.content.ContentValues;

import cn.sytalor.smartmedical.db.ChatRoomProvider;

/**
 * 群公告: the text entered becomes the group's notice (its description).
 */
public class EditNoticeCallback implements EditTextCallback {
    private final ChatRoomMemberDataActivity activity;
    private final String oldNotice;
    private final String jid;

    public EditNoticeCallback(ChatRoomMemberDataActivity activity, String oldNotice, String jid) {
        this.activity = activity;
        this.oldNotice = oldNotice;
        this.jid = jid;
    }

    @Override
    public void onOkListener(String text) {
        // If the text equals the current notice, nothing is written and the screen stays as it is.
        if (text.equals(oldNotice)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("description", text);
        // All rows with this jid are updated. The in-memory model and the view are then set as
        // well, so the screen matches without a reload.
        activity.getContentResolver().update(ChatRoomProvider.CONTENT_URI, values, "jid = ?", new String[]{jid});
        activity.chatRoom.setDescription(text);
        activity.noticeText.setText(text);
    }
}
