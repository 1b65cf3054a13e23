package cn.sytalor.smartmedical.ui;

import android.content.ContentResolver;

/**
 * 群聊记录查询完成：as for a contact's chat, with the senders' names shown.
 */
public class RoomQueryHandler extends ChatQueryHandler {

    public RoomQueryHandler(ChatActivity activity, ContentResolver resolver) {
        super(activity, resolver);
    }
}
