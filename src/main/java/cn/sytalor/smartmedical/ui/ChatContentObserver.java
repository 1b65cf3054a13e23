/*
 * Reloads the chat screen's messages whenever the observed content changes. The screen's
 * fromGroupChat flag decides between the room query and the one-to-one query.
 */
package cn.sytalor.smartmedical.ui;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * 聊天记录变化：the chat's messages are read again (a room's or the contact's).
 */
public class ChatContentObserver extends ContentObserver {
    private final ChatActivity activity;

    public ChatContentObserver(ChatActivity activity) {
        // Posting to a main-looper handler makes onChange, and the queries it starts, run on the
        // UI thread.
        super(new Handler(Looper.getMainLooper()));
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (activity.fromGroupChat) {
            activity.queryRoomMessages();
        } else {
            activity.queryChatMessages();
        }
    }
}
