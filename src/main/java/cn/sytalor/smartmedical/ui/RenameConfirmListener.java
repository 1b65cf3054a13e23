package cn.sytalor.smartmedical.ui;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.sytalor.smartmedical.db.ChatRoomProvider;

/**
 * 修改群名称 from the group chat list: a new name (not empty, not the old one) becomes the group's
 * name as this user's lists and chat show it.
 */
public class RenameConfirmListener implements EditDialogCallback {
    private final GroupChatListFragment fragment;
    private final String oldName;
    private final String jid;

    public RenameConfirmListener(GroupChatListFragment fragment, String oldName, String jid) {
        this.fragment = fragment;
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
        fragment.activity.getContentResolver().update(ChatRoomProvider.CONTENT_URI, values, "jid = ?", new String[]{jid});
    }
}
