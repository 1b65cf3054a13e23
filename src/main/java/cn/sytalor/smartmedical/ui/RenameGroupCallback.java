package cn.sytalor.smartmedical.ui;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.sytalor.smartmedical.db.ChatRoomProvider;

/**
 * 修改群名称: a new name (not empty, not the old one) becomes the group's name as this user's group
 * list and chat show it.
 */
public class RenameGroupCallback implements EditTextCallback {
    private final ChatRoomMemberDataActivity activity;
    private final String oldName;
    private final String jid;

    public RenameGroupCallback(ChatRoomMemberDataActivity activity, String oldName, String jid) {
        this.activity = activity;
        this.oldName = oldName;
        this.jid = jid;
    }

    @Override
    public void onOkListener(String text) {
        String name = text.trim();
        if (TextUtils.isEmpty(name) || name.equals(oldName)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("natural_name", name);
        activity.getContentResolver().update(ChatRoomProvider.CONTENT_URI, values, "jid = ?", new String[]{jid});
        activity.chatRoom.setNaturalName(name);
        activity.roomNameText.setText(name);
    }
}
