/*
 * Finishes handling an incoming chat message once AsyncDownloadTask has fetched its attachment. It
 * reads the time, type and service fields from the message through HandleToMessage. It then builds
 * a local body of the form "absolutePath;originalBody". Types 1 and 6 insert a new chat row, while
 * types 2 and 7 rewrite the message column of the row whose packet id matches. For group chats the
 * room name and the real sender are taken from the MUC JID. Types 1 and 6 also raise a
 * notification through XMPPService.newMessage.
 */
package com.jalnerex.ehealth.user.xmpp.listener;

import android.content.ContentValues;
import android.util.Log;

import com.jalnerex.ehealth.user.xmpp.db.ChatDBUpdate;
import com.jalnerex.ehealth.user.xmpp.db.ChatProvider;
import com.jalnerex.ehealth.user.xmpp.messageHandle.AsyncDownloadTask;
import com.jalnerex.ehealth.user.xmpp.messageHandle.HandleToMessage;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

/**
 * 下载文件完成的回调
 *
 * @类名: OnDownloadFinishListener
 */
public class OnDownloadFinishListener implements FinishListener {
    private XMPPService mService;
    private XMPPConnection mXMPPConnection;
    ChatDBUpdate chatDBUpdate;

    public OnDownloadFinishListener(XMPPService mService, XMPPConnection mXMPPConnection) {
        this.mService = mService;
        this.mXMPPConnection = mXMPPConnection;
        newChatDBUpdate();
    }

    public void newChatDBUpdate() {
        chatDBUpdate = new ChatDBUpdate(mService, mXMPPConnection);
    }

    @Override
    public void onFinish(AsyncDownloadTask downloadTask, Message msg) {
        // chatDBUpdate is package-visible, so it is rebuilt here if it is null before any database
        // write.
        if (chatDBUpdate == null) {
            newChatDBUpdate();
        }
        Log.e("msg", msg.toXML() + "");
        long newMessageTime = HandleToMessage.getTimespan(msg);
        int type = HandleToMessage.getMessageType(msg);
        String serviceType = HandleToMessage.getMessageServiceType(msg);
        String service_id = HandleToMessage.getMessageServiceId(msg);

        String fromJID = msg.getFrom();

        String message = downloadTask.getFile().getAbsolutePath() + ";" + msg.getBody();

        String withJID = HandleToMessage.getShortJID(fromJID);
        String node = null;
        String chatJID = null;
        boolean isCalendarGroupChatJID = msg.getType() == Message.Type.groupchat;// 小组群聊
        boolean isGroupchat = isCalendarGroupChatJID;
        if (isGroupchat) {/* muc 消息 */
            chatJID = withJID;
            // withJID must contain '@', or substring(0, -1) throws; the room name is the text
            // before it.
            node = withJID.substring(0, withJID.indexOf("@"));// 获取房间名
            if (fromJID.indexOf("/") != -1) {
                // For a sender such as "room@conf/alice", the resource after '/' is the real
                // sender, so withJID becomes "alice@" plus the connection's service name.
                fromJID = fromJID.substring(fromJID.indexOf("/") + 1);// 获取真实发送者
                withJID = fromJID + "@" + mXMPPConnection.getServiceName();
            }
        }

        if (service_id != null) {
            Log.e("service_id", service_id);
        }

        // Types 1 and 6 get a new row keyed by the packet id, with room and chat JID left null
        // outside group chats.
        if (type == 1 || type == 6) {
            chatDBUpdate.addChatMessageToDB(type, 0, withJID, message, 0, newMessageTime,
                    msg.getPacketID(), node, chatJID, service_id, serviceType);
        } else if (type == 2 || type == 7) {
            // Types 2 and 7 only update the row whose packet_id matches; if no row matches,
            // nothing is written.
            String packId = msg.getPacketID();
            ContentValues values = new ContentValues();
            values.put("message", message);
            String[] args = {packId};
            mService.getContentResolver().update(ChatProvider.CONTENT_URI, values,
                    "packet_id =?", args);
        }

        // Only voice (1) and health-data (6) messages raise a notification here.
        if (type == 1) {
            mService.newMessage(withJID, "给你发了一条语音消息", type, service_id, serviceType);
        } else if (type == 6) {
            mService.newMessage(withJID, "给你发了一条健康数据消息", type, service_id, serviceType);
        }
    }
}
