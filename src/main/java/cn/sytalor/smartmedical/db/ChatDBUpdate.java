/*
 * Writes XMPP chat messages through content providers and keeps each conversation's summary row in
 * step. addChatMessageToDB inserts the message row, then sets last_message and last_date on the
 * contact row for one-to-one chats or on the chat room row for group chats, and records the latest
 * packet id. For media and call types the summary shows a fixed label from getChatTypeString
 * instead of the message body.
 */
package cn.sytalor.smartmedical.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.text.TextUtils;

import cn.sytalor.smartmedical.service.XMPPService;

public class ChatDBUpdate {

    private final ContentResolver mContentResolver;
    private String packet_id;

    public ChatDBUpdate(XMPPService xmppService) {
        // Only the service's ContentResolver is kept; every write below goes through it.
        mContentResolver = xmppService.getContentResolver();
    }

    public void addChatMessageToDB(int msgtype, int direction, String JID, String message, int delivery_status, long ts, String packeID, String roomName, String roomJID) {
        ContentValues values = new ContentValues();

        values.put("type", msgtype);
        values.put("jid", JID);
        values.put("direction", direction);
        values.put("message", message);
        values.put("delivery_status", delivery_status);
        values.put("date", ts);
        values.put("packet_id", packeID);
        values.put("room_name", roomName);
        values.put("room_jid", roomJID);

        mContentResolver.insert(ChatProvider.CONTENT_URI, values);

        // 如果是单聊，更新联系人表
        if (TextUtils.isEmpty(roomJID)) {
            // A null or empty roomJID marks a one-to-one chat, so the contact row keyed by JID is
            // updated; otherwise the room row keyed by roomJID is.
            updateLastMessage(JID, msgtype, message, ts);
        } else {
            // 如果是群聊，更新群表
            updateChatRoomLastMessage(roomJID, msgtype, message, ts);
        }
        // Set after the writes, so getPacket_id returns the id of the last message added.
        this.packet_id = packeID;
    }

    /**
     * 单聊中更新联系人表 Update the last message of a contact (last_message,
     * last_date columns)
     */

    public void updateLastMessage(String JID, int msgType, String message, long ts) {
        ContentValues values = new ContentValues();
        // Type 2 stores the label 图片 instead of the text; a type with no label, such as 0, stores
        // the message itself. Only rows whose jid equals JID change, and no row is added when none
        // matches.
        if (TextUtils.isEmpty(getChatTypeString(msgType))) {
            values.put("last_message", message);
        } else {
            values.put("last_message", getChatTypeString(msgType));
        }

        values.put("last_date", ts);

        mContentResolver.update(ContactProvider.CONTENT_URI, values, "jid = ? ", new String[]{JID});
    }

    /**
     * 更新多人聊天表（chatroom表） Update the last message of a chat room (last_message,
     * last_date columns)
     */

    public void updateChatRoomLastMessage(String JID, int msgType, String message, long ts) {
        ContentValues values = new ContentValues();

        // Same rule as updateLastMessage, applied through the chat room provider.
        if (TextUtils.isEmpty(getChatTypeString(msgType))) {
            values.put("last_message", message);
        } else {
            values.put("last_message", getChatTypeString(msgType));
        }
        values.put("last_date", ts);

        mContentResolver.update(ChatRoomProvider.CONTENT_URI, values, "jid = ? ", new String[]{JID});
    }

    /**
     * 获取需要显示的聊天类型文本
     */

    private String getChatTypeString(int type) {
        // Types 1 to 7 have labels; any other type returns the empty string, which the callers
        // take as a sign to store the message text.
        String typeString = "";
        switch (type) {
            case 1:// 语音

                typeString = "语音" ;
                break;

            case 2:// 图片
                typeString = "图片" ;
                break;

            case 3:// 位置
                typeString = "位置";

                break;
            case 4:// 语音聊天

                typeString = "语音聊天";
                break;
            case 5:// 视频聊天
                typeString = "视频聊天";
                break;
            case 6:
                typeString = "健康数据";
                break;
            case 7:
                typeString = "视频";
                break;
        }
        return typeString;
    }

    public String getPacket_id() {
        return packet_id;
    }

    public void setPacket_id(String packet_id) {
        this.packet_id = packet_id;
    }
}
