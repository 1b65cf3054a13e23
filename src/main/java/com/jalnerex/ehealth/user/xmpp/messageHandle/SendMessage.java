/*
 * Builds outgoing XMPP chat messages, records them in the chat content provider, and sends them on
 * the connection given to the constructor. sendTextMessage, sendCaseMessage and sendSpecialMsg
 * create a message with a fresh packet ID, insert a row under that ID and then pass the message to
 * sendMessage. The picture, voice and video methods instead resend a row already stored under a
 * caller-supplied packet ID through sendTypeMessage. sendMessage sends only on a connected,
 * authenticated connection, and it adds type and service properties. It also keeps one sending
 * listener per connection, which hands each outgoing message to ServerReceiptHelper's wait map or
 * marks its row failed.
 */
package com.jalnerex.ehealth.user.xmpp.messageHandle;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnerex.ehealth.user.xmpp.continuator.MessageContinuator;
import com.jalnerex.ehealth.user.xmpp.db.ChatDBUpdate;
import com.jalnerex.ehealth.user.xmpp.db.ChatProvider;
import com.jalnerex.ehealth.user.xmpp.receipt.ServerReceiptHelper;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;

public class SendMessage {
    XMPPService service;
    ChatDBUpdate chatDBUpdate;
    private ContentResolver mContentResolver;
    XMPPConnection mXMPPConnection;
    private PacketListener mSendingListener;
    /**
     * Connection that mSendingListener is currently registered on; sendMessage compares it by
     * reference with mXMPPConnection to decide whether to register again.
     */
    private XMPPConnection mListenerConnection;

    /**
     * The connection is kept for every later send and is also handed to ChatDBUpdate; the resolver
     * and database helper are built here and rebuilt by the send methods whenever they are null.
     */
    public SendMessage(XMPPService service, XMPPConnection connection) {
        this.service = service;
        mXMPPConnection = connection;
        newContentResolver();
        newChatDBUpdate();
    }

    public void newChatDBUpdate() {
        chatDBUpdate = new ChatDBUpdate(service, mXMPPConnection);
    }

    public void newContentResolver() {
        mContentResolver = service.getContentResolver();
    }

    /**
     * Rows are written with message type 0 and the new packet ID. With sender_role 0 the row is
     * inserted even when offline, and sendMessage then silently skips the send. With role 2 the
     * row under packet_id is deleted and a new one inserted, but only when authenticated. Any
     * other role stores nothing but still calls sendMessage.
     */
    public void sendTextMessage(String to, String content, String fromId, String toId, int sender_role, String packet_id,String serv_log_id, String serv_type) {
        MessageContinuator msg = new MessageContinuator(to, Message.Type.chat);
        msg.setBody(content);
        msg.addExtension(new DeliveryReceiptRequest());
        if (chatDBUpdate == null) {
            newChatDBUpdate();
        }
        if (sender_role == 0) {
            // Inserted before sending so that the later status updates, which match rows by
            // packet_id, find this row.
            chatDBUpdate.addChatMessageToDB(0, 1, to, content, 0, System.currentTimeMillis(), msg.getPacketID(), fromId, toId,serv_log_id,serv_type);
        } else if (sender_role == 2) {
            if (isAuthenticated()) {
                // Removes the earlier row for the message being resent; the new row carries this
                // message's new packet ID instead.
                updateTypeMessage(packet_id);
                chatDBUpdate.addChatMessageToDB(0, 1, to, content, 0, System.currentTimeMillis(), msg.getPacketID(), fromId, toId,serv_log_id,serv_type);
            }
        }
        sendMessage(msg, 0,serv_log_id,serv_type);

    }

    /**
     * Same flow as sendTextMessage, but type 6 is used both for the stored row and for the sent
     * type property.
     */
    public void sendCaseMessage(String to, String content, String fromId, String toId, int sender_role, String packet_id,String serv_log_id, String serv_type) {
        MessageContinuator msg = new MessageContinuator(to, Message.Type.chat);
        msg.setBody(content);
        msg.addExtension(new DeliveryReceiptRequest());
        if (chatDBUpdate == null) {
            newChatDBUpdate();
        }
        if (sender_role == 0) {
            chatDBUpdate.addChatMessageToDB(6, 1, to, content, 0, System.currentTimeMillis(), msg.getPacketID(), fromId, toId,serv_log_id,serv_type);
        } else if (sender_role == 2) {
            if (isAuthenticated()) {
                updateTypeMessage(packet_id);
                chatDBUpdate.addChatMessageToDB(6, 1, to, content, 0, System.currentTimeMillis(), msg.getPacketID(), fromId, toId,serv_log_id,serv_type);
            }
        }
        sendMessage(msg, 6,serv_log_id,serv_type);

    }

    /**
     * Picture, voice and video sends differ only in the type code they pass: 2, 1 and 7.
     */
    public void SendPictureMessage(String packet_id, String content, int status,String serv_log_id, String serv_type) {
        sendTypeMessage(packet_id, 2, content, status,serv_log_id,serv_type);
    }


    public void SendVoiceMessage(String packet_id, String content, int status,String serv_log_id, String serv_type) {
        sendTypeMessage(packet_id, 1, content, status,serv_log_id,serv_type);
    }

    public void SendVideoMessage(String packet_id, String content, int status,String serv_log_id, String serv_type) {
        sendTypeMessage(packet_id, 7, content, status,serv_log_id,serv_type);
    }

    /**
     * Looks up the stored row for packet_id and resends its jid with the same packet ID, so
     * receipts and failure marks update that row. It then sets delivery_status to the caller's
     * status. If no row matches, nothing is sent or updated.
     */
    public void sendTypeMessage(String packet_id, int type, String content, int status,String serv_log_id, String serv_type) {
        Uri uri = Uri.parse("content://cn.sytalor.smartmedical.Chats/chats/packet_id/" + packet_id);
        if (mContentResolver == null) {
            newContentResolver();
        }
        Cursor cursor = mContentResolver.query(uri, null, null, null, null);
        if (cursor.getCount() != 0) {
            // Only the first matching row is read.
            cursor.moveToNext();
            String jid = cursor.getString(cursor.getColumnIndex("jid"));
            MessageContinuator msg = new MessageContinuator(jid, Message.Type.chat);
            msg.setPacketID(packet_id);
            msg.setBody(content);
            msg.addExtension(new DeliveryReceiptRequest());
            sendMessage(msg, type,serv_log_id,serv_type);
            ContentValues values = new ContentValues();
            values.put("delivery_status", status);
            mContentResolver.update(uri, values, null, null);
        }
        cursor.close();
    }

    /**
     * Same flow as sendTextMessage, with the caller choosing the type code stored and sent.
     */
    public void sendSpecialMsg(int type, String to, String content, String fromId, String toId, int sender_role, String packet_id,String serv_log_id, String serv_type) {
        MessageContinuator msg = new MessageContinuator(to, Message.Type.chat);
        msg.setBody(content);
        msg.addExtension(new DeliveryReceiptRequest());
        if (chatDBUpdate == null) {
            newChatDBUpdate();
        }
        if (sender_role == 0) {
            chatDBUpdate.addChatMessageToDB(type, 1, to, content, 0, System.currentTimeMillis(), msg.getPacketID(), fromId, toId,serv_log_id,serv_type);
        } else if (sender_role == 2) {
            if (isAuthenticated()) {
                updateTypeMessage(packet_id);
                chatDBUpdate.addChatMessageToDB(type, 1, to, content, 0, System.currentTimeMillis(), msg.getPacketID(), fromId, toId,serv_log_id,serv_type);
            }
        }
        sendMessage(msg, type, serv_log_id,serv_type);

    }

    /**
     * Deletes the rows the provider matches for packet_id; it writes no values.
     */
    public void updateTypeMessage(String packet_id) {
        Uri uri = Uri.parse("content://cn.sytalor.smartmedical.Chats/chats/packet_id/" + packet_id);
        if (mContentResolver == null) {
            newContentResolver();
        }
        ContentValues values = new ContentValues();
        mContentResolver.delete(uri, null, null);
    }

    /**
     * True only for a non-null connection that is both connected and authenticated; callers use it
     * to gate both the role-2 database work and the actual send.
     */
    public boolean isAuthenticated() {
        if (mXMPPConnection != null && mXMPPConnection.isConnected() && mXMPPConnection.isAuthenticated()) {
            return true;
        }
        return false;
    }

    /**
     * The cast requires every caller to pass a MessageContinuator. When not authenticated this
     * returns without sending, leaving any inserted row unchanged and the packet ID out of the
     * receipt wait map.
     */
    private void sendMessage(Message message, int type,String serv_log_id, String serv_type) {
        MessageContinuator msg = (MessageContinuator) message;
        if (isAuthenticated()) {
            String to = msg.getTo();
            // A recipient JID containing "@conference." is switched to groupchat; any other
            // recipient stays chat.
            if (to.indexOf("@conference.") != -1)
                message.setType(Message.Type.groupchat);
            // Properties are strings, so type 6 travels as "6".
            msg.setProperty("type", String.valueOf(type));
            // Null or empty service values become "0", so both properties are always present on
            // the packet.
            if(TextUtils.isEmpty(serv_log_id)){
                serv_log_id = "0";
            }
            if(TextUtils.isEmpty(serv_type)) {
                serv_type = "0";
            }
            msg.setProperty("serviceLogId", String.valueOf(serv_log_id));
            msg.setProperty("serviceType", String.valueOf(serv_type));
            // 请求消息的状态回执
            DeliveryReceiptManager.addDeliveryReceiptRequest(msg);
            try {
                // Outgoing Message packets with an error mark their row failed. All others go into
                // the receipt wait map, where SetMessageStatusToFailedIfOutOfTime marks them
                // failed after 5 seconds unless a receipt removes them first. One listener is
                // added per connection, before sendPacket, so it sees this message.
                if (mListenerConnection != mXMPPConnection) {
                    // On the first send both fields are null and nothing is detached; after a
                    // connection change the old listener is removed from the old connection.
                    if (mListenerConnection != null && mSendingListener != null) {
                        mListenerConnection.removePacketSendingListener(mSendingListener);
                    }
                    mListenerConnection = mXMPPConnection;
                    mSendingListener = new PacketListener() {
                    @Override
                    public void processPacket(Packet packet) throws SmackException.NotConnectedException {
                        if (packet instanceof Message){
                            Message message = (Message)packet;
                            if (message.getError() != null){
                                setMsgSendFailed(message.getPacketID());
                            }else {
                                //后台接收到消息后，会返回状态回执给app，该状态回执为一条msg，没有body
                                //将最近一段时间发送的消息的packetId放到一个集合中，然后app可以在状态回执没有接收到的时候去修改消息的状态为失败
                                ServerReceiptHelper.addNewMessageToCacheMap(message.getPacketID());
                            }
                        }
                    }
                    };
                    // The filter passes only Message packets, so other packet kinds never reach
                    // the listener.
                    mXMPPConnection.addPacketSendingListener(mSendingListener, new PacketFilter() {
                    @Override
                    public boolean accept(Packet packet) {
                        if (packet instanceof Message){
                            return true;
                        }
                        return false;
                    }
                });
                }
                // A NotConnectedException is only printed; callers are not told that the send did
                // not happen.
                mXMPPConnection.sendPacket(msg);
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets delivery_status to 3 on every row with this packet_id, the same value
     * ServerReceiptHelper writes on timeout.
     */
    private void setMsgSendFailed(String packetId){
        ContentValues values = new ContentValues();
        values.put("delivery_status", 3);
        String where = "packet_id" + " =?";
        String[] whereArgs = {packetId};
        service.getContentResolver().update(ChatProvider.CONTENT_URI, values, where, whereArgs);
    }
}
