/*
 * Binds the chat message cursor from an asynchronous content query to the chat screen's message
 * list. The first result creates the adapter and later results swap the cursor in. The list then
 * scrolls to its last row.
 */
package cn.sytalor.smartmedical.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import cn.sytalor.smartmedical.adapter.ChatMessageAdapter;

/**
 * 聊天记录查询完成：the chat's list shows the messages, the newest at the bottom.
 */
public class ChatQueryHandler extends AsyncQueryHandler {
    final ChatActivity activity;

    public ChatQueryHandler(ChatActivity activity, ContentResolver resolver) {
        super(resolver);
        this.activity = activity;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // A result that arrives after the screen began finishing is closed and dropped, because no
        // adapter will take it over.
        if (activity.isFinishing()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        if (activity.chatAdapter == null) {
            activity.chatAdapter = new ChatMessageAdapter(activity, cursor, activity.fromGroupChat);
            activity.messageListView.setAdapter(activity.chatAdapter);
        } else {
            activity.chatAdapter.changeCursor(cursor);
        }
        // Selecting the last row keeps the newest message in view; with no rows this passes -1.
        activity.messageListView.setSelection(activity.chatAdapter.getCount() - 1);
    }
}
