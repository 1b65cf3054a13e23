/*
 * Writes chat history for the XMPP service through the chats content provider and keeps the
 * contact and chat-room summary rows in step with it. addChatMessageToDB is the main path. For a
 * one-to-one message it makes sure a contact row exists, inserts the message row, then rewrites
 * that contact's last message, date and unread count; a room message instead refreshes the room
 * row. Other methods save offline outgoing messages, delete history for a contact or room, and
 * change a message's delivery status by packet id. Every method reaches the database through one
 * ContentResolver taken from the service.
 */
package com.jalnerex.ehealth.user.xmpp.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.jalnerex.ehealth.user.helper.ChatMessageHelper;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.xmpp.db.ChatProvider.ChatConstants;
import com.jalnerex.ehealth.user.xmpp.messageHandle.ChatType;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class ChatDBUpdate {

    static String TAG = "ChatDBUpdate";

    XMPPService mService;
    /**
     * Set only by the two-argument constructor and handed as is to UpdateRosterToDb; it stays null
     * with the one-argument constructor.
     */
    XMPPConnection mXMPPConnection;

    /**
     * Taken from mService by both constructors; every method except addChatMessageToDB fetches it
     * again if it is null.
     */
    private ContentResolver mContentResolver;

    /**
     * Both fields are assigned before newRosterToDb runs, because that call passes them on to
     * UpdateRosterToDb.
     */
    public ChatDBUpdate(XMPPService service, XMPPConnection xmppConnection) {
        mService = service;
        mXMPPConnection = xmppConnection;
        newContentResolver();
        newRosterToDb();
    }

    /**
     * Builds no roster helper, so rosterToDb and mXMPPConnection stay null with this constructor.
     */
    public ChatDBUpdate(XMPPService service) {
        mService = service;
        newContentResolver();
    }

    /**
     * Needs mService to be non-null; the null checks in later methods call this to recover the
     * resolver.
     */
    public void newContentResolver() {
        mContentResolver = mService.getContentResolver();
    }

    UpdateRosterToDb rosterToDb;

    public void newRosterToDb() {
        rosterToDb = new UpdateRosterToDb(mService, mXMPPConnection);
    }

    /**
     * 保存聊天记录
     *
     * @param itemType     消息类型
     * @param direction    消息方向（收到/发出）
     * @param jid          联系人JID
     * @param message      消息内容
     * @param deliveryStatus       消息发送状态
     * @param date         消息时间
     * @param packet_id    消息事务ID
     * @param room_name    聊天室名称（群聊用）
     * @param room_jid     聊天室JID（群聊用）
     * @param service_id   服务ID
     * @param service_type 服务类型
     */
    public synchronized void addChatMessageToDB(int itemType, int direction, String jid, String message, int deliveryStatus, long date, String packet_id, String room_name, String room_jid, String service_id, String service_type) {
        // Stays 0 for room messages, which skip the contact lookup.
        int unreadCount = 0;
        // An empty service id or type is stored as "0", so a plain chat still matches the jid plus
        // service_id branch in updateLastMessage.
        if (TextUtils.isEmpty(service_id)) {
            service_id = "0";
        }
        if (TextUtils.isEmpty(service_type)) {
            service_type = "0";
        }
        // Only messages with no room_jid touch the contact table. The contact row is created if it
        // is missing and seeded with this message as its last one. Its current unread count is
        // read so that updateLastMessage can raise it.
        if (TextUtils.isEmpty(room_jid)) {
            ContentValues values = getAddContactValue(mService, jid, service_id, service_type, message, date);
            unreadCount = ChatMessageHelper.addContactIfNotExist(mService, jid, service_id, values).getUnreadCount();
        }

        // ChatProvider.insert adds user_id itself and rejects values that lack date, direction,
        // type, jid or message; all of these are set here.
        ContentValues values = new ContentValues();
        values.put(ChatConstants.TYPE, itemType);
        values.put(ChatConstants.JID, jid);
        values.put(ChatConstants.DIRECTION, direction);
        values.put(ChatConstants.MESSAGE, message);
        values.put(ChatConstants.DELIVERY_STATUS, deliveryStatus);
        values.put(ChatConstants.DATE, date);
        values.put(ChatConstants.PACKET_ID, packet_id);
        values.put(ChatConstants.ROOM_NAME, room_name);
        values.put(ChatConstants.ROOM_JID, room_jid);
        values.put(ChatConstants.SERVICE_ID, service_id);
        values.put(ChatConstants.SERVICE_TYPE, service_type);
        mContentResolver.insert(ChatProvider.CONTENT_URI, values);

        // The summary update runs after the insert. A message with a room_jid updates the room row
        // instead of a contact row.
        if (TextUtils.isEmpty(room_jid)) {
            updateLastMessage(jid, service_id, itemType, message, date, unreadCount);
        } else {
            updateChatRoomLastMessage(room_jid, itemType, message, date);
        }

        // Records the id of the last message saved here, which getPacket_id returns.
        this.packet_id = packet_id;
    }

    /**
     * Builds the row for a contact created on its first one-to-one message: empty alias and
     * status, this message as last_message and last_date, and the stranger group.
     */
    public ContentValues getAddContactValue(Context context, String jid, String serviceId, String servieType, String message, long date) {
        ContentValues values = new ContentValues();
        values.put("jid", jid);
        values.put("alias", "");
        values.put("status_mode", 0);
        values.put("status_message", "");
        values.put("last_date", date);
        values.put("last_message", message);
        values.put("service_id", serviceId);
        values.put("service_type", servieType);
        values.put("group_name", GroupProvider.GroupConstants.PERMANENT_GROUP_STRANGER);
        return values;
    }

    /**
     * 保存消息
     *
     * @param itemType
     * @param jid
     * @param message
     */
    public void saveAsOfflineMessage(int itemType, String jid, String message) {
        if (mContentResolver == null) {
            newContentResolver();
        }

        // Saved as an outgoing message in DS_NEW state, stamped with the current time. No packet
        // id, room or service columns are set, and no contact summary is updated.
        ContentValues values = new ContentValues();
        values.put(ChatConstants.TYPE, itemType);
        values.put(ChatConstants.JID, jid);
        values.put(ChatConstants.DIRECTION, ChatConstants.OUTGOING);
        values.put(ChatConstants.MESSAGE, message);
        values.put(ChatConstants.DELIVERY_STATUS, ChatConstants.DS_NEW);
        values.put(ChatConstants.DATE, System.currentTimeMillis());
        mContentResolver.insert(ChatProvider.CONTENT_URI, values);
    }

    /**
     * 删除联系人聊天记录
     *
     * @param jid
     */
    public void removeRosterChatLog(String jid) {
        if (mContentResolver == null) {
            newContentResolver();
        }

        Log.d(TAG, "删除联系人聊天记录(" + jid + ")");
        // The ROOM_JID IS NULL test keeps group messages that share this jid. Only rows whose
        // room_jid is SQL NULL match, so a row stored with an empty-string room_jid is kept. The
        // returned count is only logged.
        int delet = mContentResolver.delete(ChatProvider.CONTENT_URI, ChatConstants.JID + " = ? AND " + ChatConstants.ROOM_JID + " IS NULL", new String[]{jid});
        Log.i(TAG, "删除联系人聊天记录: " + jid + "，" + delet);
    }

    /**
     * 删除聊天室聊天记录
     *
     * @param roomJID
     */
    public void removeMUCChatLog(String roomJID) throws XMPPException {
        if (mContentResolver == null) {
            newContentResolver();
        }
        Log.d(TAG, "删除聊天室聊天记录(" + roomJID + ")");
        // Deletes every row of that room, whatever the sender jid.
        int deleteFlag = mContentResolver.delete(ChatProvider.CONTENT_URI, ChatConstants.ROOM_JID + " = ?", new String[]{roomJID});
        Log.i(TAG, "删除聊天室聊天记录: " + roomJID + "，" + deleteFlag);
    }

    /**
     * 更新联系人的最后一条聊天记录
     *
     * @param msgText，消息内容
     * @param date，消息时间
     * @param unread_count，      未读消息数
     */
    public void updateLastMessage(String msgTo, String serviceId, int itemType, String msgText, long date, int unread_count) {
        if (mContentResolver == null) {
            newContentResolver();
        }

        ContentValues values = new ContentValues();
        // When getChatTypeString returns null or empty, the raw message text is stored as
        // last_message instead.
        String newMsg = ChatType.getChatTypeString(itemType, msgText);
        if (TextUtils.isEmpty(newMsg)) {
            values.put("last_message", msgText);
        } else {
            values.put("last_message", newMsg);
        }

        values.put("last_date", date);

        //已经被医生接诊，服务状态改为问诊中
        if (itemType == ChatConstants.TYPE_SYSTEM_ALREADY_RECEIVER_DIAGNOSE) {
            values.put("service_status", "6");
            values.put("service_status_name", "问诊中");
        }

        //判断是否是当前正在聊天的联系人，是则未读消息数清零
        boolean isChatting = ChatActivity.isChatting(serviceId, msgTo);
        if (isChatting) {
            values.put("unread_count", 0);
        } else {
            // A negative count leaves unread_count untouched; otherwise it grows by one, for
            // example 3 becomes 4.
            if (unread_count >= 0) {
                values.put("unread_count", unread_count + 1);
            }
        }
        String where;
        String[] selectionArgs;
        // A service id that is empty or "0" marks a plain chat and is matched by jid and service
        // id together. Any other id matches every contact row with that service id, whatever the
        // jid; for example "123" gives service_id = '123' alone.
        if (TextUtils.isEmpty(serviceId) || "0".equals(serviceId)) {
            where = "jid = ? AND service_id =?";
            selectionArgs = new String[]{msgTo, serviceId};
        } else {
            where = "service_id =?";
            selectionArgs = new String[]{serviceId};
        }
        // The update count is discarded, so if no row matches, nothing is written and nothing is
        // reported.
        mContentResolver.update(ContactProvider.CONTENT_URI, values, where, selectionArgs);

    }

    /**
     * 更新 聊天室 最后一条聊天记录
     *
     * @param room_jid
     * @param itemType
     * @param message
     * @param date
     */
    public void updateChatRoomLastMessage(String room_jid, int itemType, String message, long date) {
        if (mContentResolver == null) {
            newContentResolver();
        }

        ContentValues values = new ContentValues();
        // Uses the same label fallback as updateLastMessage. Room rows get no unread count or
        // service status here.
        String newMsg = ChatType.getChatTypeString(itemType, message);
        if (TextUtils.isEmpty(newMsg)) {
            values.put("last_message", message);
        } else {
            values.put("last_message", newMsg);
        }

        values.put("last_date", date);
        String where = "jid = ? ";
        String[] selectionArgs = new String[]{room_jid};
        mContentResolver.update(ChatRoomProvider.CONTENT_URI, values, where, selectionArgs);
    }

    /**
     * 根据packet_id更新消息状态
     *
     * @param packet_id
     * @param status
     */
    public void changeMessageDeliveryStatus(String packet_id, int status) {
        if (mContentResolver == null) {
            newContentResolver();
        }
        // Delegates to the static form using this instance's resolver.
        changeMessageDeliveryStatus(mContentResolver, packet_id, status);
    }

    /**
     * Can be called without an instance; a null resolver makes it a no-op.
     */
    public static void changeMessageDeliveryStatus(ContentResolver cr, String packet_id, int status) {
        if (cr == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(ChatConstants.DELIVERY_STATUS, status);
        // The id goes into the path, so ChatProvider's packet_id route sets delivery_status on
        // every chat row with that packet id. An id containing a slash does not match that
        // single-segment route, and the provider throws UnsupportedOperationException.
        cr.update(Uri.parse("content://" + ChatProvider.AUTHORITY + "/chats/packet_id/" + packet_id), values, null, null);
    }

    public String getPacket_id() {
        return packet_id;
    }

    public void setPacket_id(String packet_id) {
        this.packet_id = packet_id;
    }

    /**
     * Holds the packet id recorded by addChatMessageToDB or setPacket_id; it is null until one of
     * them runs.
     */
    private String packet_id;

}
