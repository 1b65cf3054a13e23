/*
 * Routes each incoming XMPP message to storage, UI notification and event-bus posts. A sender
 * without "@" marks a server system message: its subject holds a numeric type and its body is a
 * semicolon-separated record. Per-type branches check the field count, pick service id, service
 * type, peer and body, and may post an event. Chat messages take those fields from the packet
 * instead. Text-like types are written to the chat database through ChatDBUpdate and announced
 * through the service, while types 1, 2 and 7 hand the body to an async download task.
 * dealGetChatLogsResponse turns server history into ContentValues rows, skipping packet ids
 * already stored.
 */
package com.jalnerex.ehealth.user.xmpp.messageHandle;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import cn.sytalor.core.util.CoreLogUtil;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.events.AdvanceSendOrdersFinishEvent;
import com.jalnerex.ehealth.user.events.DoctorReceiverOrderEvent;
import com.jalnerex.ehealth.user.events.DoctorRejectOrderEvent;
import com.jalnerex.ehealth.user.events.DrugAuditNoPassEvent;
import com.jalnerex.ehealth.user.events.DrugAuditPassEvent;
import com.jalnerex.ehealth.user.events.EndOfDiagnoseEvent;
import com.jalnerex.ehealth.user.events.OthersOrMyselfNotResponseEvent;
import com.jalnerex.ehealth.user.events.PayForOtherSuccessEvent;
import com.jalnerex.ehealth.user.events.RxAuditPassedEvent;
import com.jalnerex.ehealth.user.helper.ChatMessageHelper;
import com.jalnerex.ehealth.user.helper.XmppAccountHelper;
import com.jalnerex.ehealth.user.xmpp.db.ChatDBUpdate;
import com.jalnerex.ehealth.user.xmpp.db.ChatProvider;
import com.jalnerex.ehealth.user.xmpp.db.entitys.Logs;
import com.jalnerex.ehealth.user.xmpp.iq.GetChatLogsResponseIq;
import com.jalnerex.ehealth.user.xmpp.listener.OnDownloadFinishListener;
import com.jalnerex.ehealth.user.xmpp.listener.OnDownloadFinishListenerString;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.Base64Encoder;

/**
 * Holds the service and connection shared by its ChatDBUpdate and DealSystemMessage helpers, which
 * dealNewMessage rebuilds lazily when they are null.
 */
public class DealNewMessage {

    private static String TAG = "DealNewMessage";
    private XMPPService mService;
    private XMPPConnection mXMPPConnection;
    private MUCManager mucManager;
    private ChatDBUpdate chatDBUpdate;
    /**
     * Passed to every AsyncDownloadTask started for type 1, 2 and 7 messages.
     */
    private OnDownloadFinishListener onDownloadFinishListener;
    private DealSystemMessage dealSystemMessage;

    /**
     * message 处理类
     */
    public DealNewMessage(XMPPService service, XMPPConnection connection, MUCManager mucManager, OnDownloadFinishListener onDownloadFinishListener) {
        this.mService = service;
        this.mXMPPConnection = connection;
        this.mucManager = mucManager;
        this.onDownloadFinishListener = onDownloadFinishListener;
        // Both helpers are built from the fields assigned just above, so these calls must stay
        // after the assignments.
        newChatDBUpdate();
        newDealSystemMessage();
    }

    /**
     * Replaces the database helper with one bound to the current service and connection;
     * dealNewMessage also calls it when the helper is null.
     */
    public void newChatDBUpdate() {
        this.chatDBUpdate = new ChatDBUpdate(mService, mXMPPConnection);
    }

    /**
     * Replaces the system-message helper with one bound to the current service, connection and MUC
     * manager; also called lazily from dealNewMessage.
     */
    public void newDealSystemMessage() {
        this.dealSystemMessage = new DealSystemMessage(mService, mXMPPConnection, mucManager);
    }

    /**
     * Handles one message synchronously and returns early for malformed system bodies, discarded
     * types, group messages without a packet id, and duplicate group packets.
     */
    public void dealNewMessage(Message message) {
        String from_user = message.getFrom();
        // Timestamp shared by every row this call writes, including the extra auto-reply rows.
        long date = HandleToMessage.getTimespan(message);
        String from = HandleToMessage.getShortJID(from_user);
        // Stays -1 when the subject is missing or not an integer.
        int type = -1;
        String service_id;
        String service_type;
        String body;
        String to;
        String roomName = null;
        String roomJid = null;
        boolean isGroupMsg = false;
        // An empty sender or one with no "@" is treated as a system message; anything else is a
        // chat message.
        if (from_user == null || TextUtils.isEmpty(from_user) || !from_user.contains("@")) {
            // 为系统消息
            try {
                // On a null or non-numeric subject the exception is only printed, and the message
                // reaches the DealSystemMessage branch at the end with type -1.
                type = Integer.parseInt(message.getSubject());
            } catch (Exception e) {
                e.printStackTrace();
            }
            CoreLogUtil.e(TAG, String.format("type=%s,body=%s", type, message.getBody()));

            if (100 == type) {
                CoreLogUtil.i(TAG, "type=" + type + ", body =" + message.getBody());
                // Type 100 layout is "id;serviceType;text" with at least three fields; extra
                // fields are ignored and the peer is the sender itself. Example: "s1;3;hello"
                // gives service_id s1, service_type 3 and body hello.
                String[] bodyStrings = message.getBody().split(";");
                if (bodyStrings.length < 3) {
                    CoreLogUtil.i(TAG, "系统消息结构错误：type=" + type + ", body=" + message.getBody());
                    return;
                }
                service_id = bodyStrings[0];
                service_type = bodyStrings[1];
                body = bodyStrings[2];
                to = from;
            } else if (200 == type) {
                String[] bodyStrings = message.getBody().split(";");
                CoreLogUtil.i(TAG, "type=" + type + ", body =" + message.getBody());
                if (bodyStrings.length < 5) {
                    CoreLogUtil.i(TAG, "系统消息结构错误：type=" + type + ", body=" + message.getBody());
                    return;
                }

                service_id = bodyStrings[0];
                // Stops if a record with this service id and type already exists, so a repeated
                // 200 notice is not stored or announced twice.
                if (ChatMessageHelper.queryRxVerifyMessageIsExistSync(mService, service_id, type)) {
                    return;
                }
                // 聊天服务类型
                service_type = bodyStrings[1];
                // The third field is mapped to a peer account through XmppAccountHelper.
                to = XmppAccountHelper.getDoctorAccount(bodyStrings[2]);
                // The whole raw body is stored, not one field.
                body = message.getBody();
                try {
                    // Blocks the calling thread for five seconds before writing; an interrupt is
                    // only printed and processing continues.
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 第7段为Base64编码的内容，解码后写入聊天记录
                if ("1".equals(service_type)) {
                    String[] ordersStrng = body.split(";");
                    // The seventh field (index 6), when present and non-empty, has spaces turned
                    // back into '+' before Base64 decoding, so "ab c=" is decoded as "ab+c=". It
                    // is stored as an extra type -1 row sharing this message's packet id.
                    if (ordersStrng.length > 6 && !TextUtils.isEmpty(ordersStrng[6])) {
                        addChatMsg2Db(-1, to, Base64Encoder.getInstance()
                                        .decode(ordersStrng[6].replaceAll(" ", "+")), date,
                                message.getPacketID(), null, null, service_id, service_type);
                    }
                }
                // 处方审核，发送通知
                EventBus.getDefault().post(new RxAuditPassedEvent(service_id));
            } else if (202 == type || 103 == type) {
                // Types 202 and 103 share one layout: at least four fields, with the fourth used
                // as the stored text.
                String[] bodyStrings = message.getBody().split(";");
                CoreLogUtil.i(TAG, "type=" + type + ", body =" + message.getBody());
                if (bodyStrings.length < 4) {
                    CoreLogUtil.i(TAG, "系统消息结构错误：type=" + type + ", body=" + message.getBody());
                    return;
                }
                service_id = bodyStrings[0];
                service_type = bodyStrings[1];
                to = XmppAccountHelper.getDoctorAccount(bodyStrings[2]);
                body = bodyStrings[3];
            } else if (105 == type) {
                // 所有排班医生无响应、本人是排班医生无响应
                String[] bodyStrings = message.getBody().split(";");
                CoreLogUtil.i(TAG, "type=" + type + ", body =" + message.getBody());
                if (bodyStrings.length < 5) {
                    CoreLogUtil.i(TAG, "系统消息结构错误：type=" + type + ", body=" + message.getBody());
                    return;
                }
                service_id = bodyStrings[0];
                service_type = bodyStrings[1];
                to = XmppAccountHelper.getDoctorAccount(bodyStrings[2]);
                // The whole raw body is kept for type 105, and the event is posted before storing.
                body = message.getBody();
                EventBus.getDefault().post(new OthersOrMyselfNotResponseEvent(service_id));
            } else if (type == 101) {
                // 医生接单
                String[] bodyStrings = message.getBody().split(";");
                CoreLogUtil.i(TAG, "type=" + type + ", body =" + message.getBody());
                // At least ten fields are required, yet only the first is used. The branch posts
                // its event and returns, so a type 101 system message is never written to the chat
                // database.
                if(bodyStrings.length < 10){
                    CoreLogUtil.i(TAG, "系统消息结构错误：type=" + type + ", body=" + message.getBody());
                    return;
                }
                String serviceLogId = bodyStrings[0];
                EventBus.getDefault().post(new DoctorReceiverOrderEvent(serviceLogId));
                return;
            }   else if (type == 102) {
                // 医生拒绝开处方
                String[] bodyStrings = message.getBody().split(";");
                CoreLogUtil.i(TAG, "type=" + type + ", body =" + message.getBody());
                if (bodyStrings.length < 5) {
                    CoreLogUtil.i(TAG, "系统消息结构错误：type=" + type + ", body=" + message.getBody());
                    return;
                }
                service_id = bodyStrings[0];
                service_type = bodyStrings[1];
                to = XmppAccountHelper.getDoctorAccount(bodyStrings[2]);
                // The body is replaced by a fixed notice text, although five fields are still
                // required.
                body = "很抱歉，医生处理超时，请重新申请开处方";
                EventBus.getDefault().post(new DoctorRejectOrderEvent(service_id));
            } else if (type == 302) {
                // 代付成功
                CoreLogUtil.i(TAG, "type=" + type + ", body =" + message.getBody());
                String[] bodyStrings = message.getBody().split(";");
                // Payment notices post their three fields and return without storing anything; a
                // short body is only logged.
                if (bodyStrings.length >= 3) {
                    String orderId = bodyStrings[0];
                    String orderType = bodyStrings[1];
                    String amount = bodyStrings[2];
                    EventBus.getDefault().post(new PayForOtherSuccessEvent(orderId, orderType, amount));
                } else {
                    CoreLogUtil.i(TAG, "系统消息结构错误：type=" + type + ", body=" + message.getBody());
                }
                return;
            } else if (type == 104) {
                CoreLogUtil.i(TAG, "type=" + type + ", body =" + message.getBody());
                String[] bodyStrings = message.getBody().split(";");
                if (bodyStrings.length < 4) {
                    CoreLogUtil.i(TAG, "系统消息结构错误：type=" + type + ", body=" + message.getBody());
                    return;
                }
                // Same layout as 202 and 103: the fourth field becomes the stored text.
                service_id = bodyStrings[0];
                service_type = bodyStrings[1];
                to = XmppAccountHelper.getDoctorAccount(bodyStrings[2]);
                body = bodyStrings[3];

            }  else if (type == 500) {
                // 处方审核通过
                String[] bodyStrings = message.getBody().split(";");
                // Types 500 and 502 use the type 100 layout, with the sender as peer, and each
                // posts its own event.
                if (bodyStrings.length < 3) {
                    CoreLogUtil.i(TAG, "系统消息结构错误：type=" + type + ", body=" + message.getBody());
                    return;
                }
                service_id = bodyStrings[0];
                service_type = bodyStrings[1];
                body = bodyStrings[2];
                to = from;
                EventBus.getDefault().post(new DrugAuditPassEvent(service_id));

            }  else if (type == 502) {
                // 处方审核不通过
                String[] bodyStrings = message.getBody().split(";");
                if (bodyStrings.length < 3) {
                    CoreLogUtil.i(TAG, "系统消息结构错误：type=" + type + ", body=" + message.getBody());
                    return;
                }
                service_id = bodyStrings[0];
                service_type = bodyStrings[1];
                body = bodyStrings[2];
                to = from;
                EventBus.getDefault().post(new DrugAuditNoPassEvent(service_id));

            }  else if (type == 106) {// 医生已代开
                CoreLogUtil.i(TAG, "type=" + type + ", body =" + message.getBody());
                String[] bodyStrings = message.getBody().split(";");
                // Ten or more fields are required. The whole body is kept because the type 106
                // handling below reads fields 5 and 10 again.
                if(bodyStrings.length >= 10){
                    service_id = bodyStrings[0];
                    service_type = bodyStrings[1];

                    to = XmppAccountHelper.getDoctorAccount(bodyStrings[2]);
                    body = message.getBody();
                    //医生代开完成  通知
                    EventBus.getDefault().post(new AdvanceSendOrdersFinishEvent(service_id));
                }else {
                    CoreLogUtil.i(TAG, "系统消息结构错误：type=" + type + ", body=" + message.getBody());
                    return;
                }
            }else if (type > 100) {
                Log.i("丢弃系统消息", "type=" + type + ", body =" + message.getBody());
                return;
            } else {
                // Recreated lazily if it is null.
                if (dealSystemMessage == null) {
                    newDealSystemMessage();
                }
                dealSystemMessage.dealSystemMessage(message.getBody());
                return;
            }
        } else {
            // 聊天消息
            type = HandleToMessage.getMessageType(message);
            service_type = HandleToMessage.getMessageServiceType(message);
            service_id = HandleToMessage.getMessageServiceId(message);
            isGroupMsg = message.getType() == Message.Type.groupchat;
            body = message.getBody();
            to = from;
        }
        // Missing service fields are only logged; processing continues with null values.
        if (service_type == null) {
            CoreLogUtil.e(TAG, "service_type is null !!!");
        }
        if (service_id == null) {
            CoreLogUtil.e(TAG, "service_id is null !!!");
        }
        // For group chat the room JID is the bare sender and the room name is its local part. The
        // author is rebuilt from the resource, so "r1@svc/alice" with service name "host" gives to
        // = "alice@host".
        if (isGroupMsg) {
            roomName = to.substring(0, to.indexOf("@"));
            roomJid = to;
            if (from_user.contains("/")) {
                to = from_user.substring(from_user.indexOf("/") + 1) + "@"
                        + mXMPPConnection.getServiceName();
            }
            // Only group messages get this check: those without a packet id, or whose packet id is
            // already in ChatProvider, are dropped so redelivered room history is not stored
            // twice.
            String packetID = message.getPacketID();
            if (TextUtils.isEmpty(packetID)) {
                Log.d(TAG, "群聊，packetId为空：" + from_user);
                return;
            }
            Cursor cursor = mService.getContentResolver().query(
                    ChatProvider.CONTENT_URI, null, "packet_id=?",
                    new String[]{packetID}, null);
            int count = cursor.getCount();
            cursor.close();
            if (count != 0) {
                Log.d(TAG, "packtId=" + packetID + "的消息已存在！");
                return;
            }
        }
        // 直接写入聊天记录的消息类型
        if (type == 0 || type == -1 || type == 6
                || type == 50 || type == 51 || type == 54
                || type == 9 || type == 8
                || type == 52 || type == 53
                || type == 100 || type == 103 || type == 101
                || type == 106 || type == 102
                || type == 200 || type == 202
                || type == 105 || type == 104
                || type == 500 || type == 502) {
            if (chatDBUpdate == null) {
                newChatDBUpdate();
            }
            // Direction 1 when the peer equals this account's short JID, otherwise 0. The
            // auto-reply rows below are only added for direction 0.
            if (to.equals(HandleToMessage.getShortJID(mXMPPConnection.getUser()))) {
                chatDBUpdate.addChatMessageToDB(type, 1,
                        to, body, 0, date,
                        message.getPacketID(), roomName, roomJid,
                        service_id, service_type);
            } else {
                chatDBUpdate.addChatMessageToDB(type, 0,
                        to, body, 0, date,
                        message.getPacketID(), roomName, roomJid,
                        service_id, service_type);
                // A stored 200 row is followed by an extra type 104 row with fixed text and the
                // same packet id.
                if (200 == type) {// 添加一条自动回复的聊天记录
                    String reply = String.format("问诊结束，谢谢您的问诊");
                    addChatMsg2Db(104, to, reply, date, message.getPacketID(), roomName, roomJid,
                            service_id, service_type);
                }  else if (106 == type && "12".equals(service_type)) {
                    String[] bodyStrings = message.getBody().split(";");
                    if (bodyStrings.length >= 10) {
                        String doctorName = bodyStrings[5];
                        // Queue count defaults to 1 when field 10 is absent or not a number.
                        // Minutes are count*2, or 1 when the count is 0: count 3 gives 3 and 6,
                        // count 0 gives 0 and 1.
                        int price = 1;
                        if (bodyStrings.length >= 11) {
                            try {
                                price = Integer.valueOf(bodyStrings[10]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // 添加一条排队提示的自动回复
                        String reply = String.format("当前有%s人排队，预计%s分钟", price, price == 0 ? 1
                                : price * 2);
                        addChatMsg2Db(104, to, reply, date,
                                message.getPacketID(), roomName, roomJid, service_id,
                                service_type);
                    }

                    String reply = String.format("请在当前页面等待医生视频接诊");
                    addChatMsg2Db(104, to, reply, date,
                            message.getPacketID(), roomName, roomJid, service_id,
                            service_type);
                }
            }
            // The database rows are already written, so the display text substituted below changes
            // only the notification, not the stored body.
            String msg = body;
            if (isGroupMsg) {
                // Group notifications carry the room JID and the rebuilt author JID.
                mService.newMessage(roomJid, "", to, msg, type, service_id, service_type);
            } else {
                if (type == 50
                        || type == 51
                        || type == 54
                        || type == 200
                        || type == 101
                        || type == 102
                        || type == 105
                        || type == 106) {
                    // Listed types get display text from ChatType.getChatTypeString before the
                    // notification.
                    msg = ChatType.getChatTypeString(type, msg);
                }
                mService.newMessage(to, msg, type, service_id, service_type);
            }

            // 关闭诊断通知
            if (52 == type || 202 == type) {
                EventBus.getDefault().post(new EndOfDiagnoseEvent(service_id));
            }
            return;
        }
        // Type 1 is not stored or announced here; the download task receives the message and the
        // listener handles completion.
        if (type == 1) {
            AsyncDownloadTask task = new AsyncDownloadTask(message);
            task.setOnDownloadFinishListener(onDownloadFinishListener);
            task.execute(body);
        } else if (type == 2 || type == 7) {
            addChatMsg2Db(type, to, body, date, message.getPacketID(), roomName,
                    roomJid, service_id, service_type);
            String toastMsg = "";
            if (type == 2) {
                toastMsg = "给你发了一条图片消息";
            } else {
                toastMsg = "给你发了一条视频段";
            }
            mService.newMessage(to, toastMsg, type, service_id, service_type);
            AsyncDownloadTask task = new AsyncDownloadTask(message);
            task.setOnDownloadFinishListener(onDownloadFinishListener);
            task.execute(body);
        }
    }

    /**
     * Always writes direction 0. Unlike the main path it does not rebuild a null helper and simply
     * skips the write. The parameter named from fills the room-JID position.
     */
    private void addChatMsg2Db(int type, String to, String body, long date,
                               String packetId, String roomName, String from, String service_id,
                               String service_type) {
        if (chatDBUpdate != null) {
            chatDBUpdate.addChatMessageToDB(type, 0, to,
                    body, 0, date, packetId, roomName,
                    from, service_id, service_type);
        }
    }


    /**
     * 处理从服务端获取的历史新消息
     */
    public List<ContentValues> dealGetChatLogsResponse(GetChatLogsResponseIq response,
                                                       OnDownloadFinishListenerString onDownloadFinishListenerString) {
        // Returns rows for the caller to insert; nothing is inserted here.
        List<ContentValues> cvList = new ArrayList<>();
        for (Logs logs : response.getLogs()) {
            // One ChatProvider query per log; logs whose message id is already stored are skipped.
            Cursor cursor = mService.getContentResolver().query(
                    ChatProvider.CONTENT_URI, null, "packet_id=?",
                    new String[]{logs.getMsgId()}, null);
            int count = cursor.getCount();
            cursor.close();
            if (count != 0) {
                Log.d(TAG, "packtId=" + logs.getMsgId() + "的消息已存在！");
                continue;
            }
            // The log type must be numeric, since parseInt throws on anything else.
            int type = Integer.parseInt(logs.getType());
            // Type 1 logs are downloaded asynchronously and are never added to the list; types
            // outside both lists are skipped.
            if (type == 1) {
                AsyncDownloadTaskString task = new AsyncDownloadTaskString(logs);
                task.setOnDownloadFinishListener(onDownloadFinishListenerString);
                task.execute(logs.getMessage());
            } else if (type == 0
                    || type == 6
                    || type == 50
                    || type == 51
                    || type == 54
                    || type == 9
                    || type == 8
                    || type == 52
                    || type == 53
                    || type == 2 || type == 7) {
                ContentValues cv = new ContentValues();
                cv.put("type", type);
                // 区分消息的发送接收，就用from区分，等于自己的就是发送的消息
                if ((SharedPreferenceUtil.getString("XMPP_ACCOUNT", "") + "@"
                        + mXMPPConnection.getServiceName()).equals(logs
                        .getFromJid())) {
                    if (logs.getToJid() == null) {
                        cv.put("jid", SharedPreferenceUtil
                                .getString("XMPP_ACCOUNT", "")
                                + "@cluster.openfire");
                        cv.put("direction", 1);
                    } else {
                        cv.put("jid", logs.getToJid());
                        cv.put("direction", 1);
                    }
                } else {
                    cv.put("jid", logs.getFromJid());
                    cv.put("direction", 0);
                }
                cv.put("message", logs.getMessage());
                // History rows are always stored with delivery status 2. The message time must
                // parse as a long.
                cv.put("delivery_status", 2);
                cv.put("date",
                        Long.parseLong(logs.getMsgTime()));
                cv.put("packet_id",
                        logs.getMsgId());
                cv.put("service_id", logs.getServiceLogId());
                cv.put("service_type", logs.getServiceType());
                // Server history is stored as one-to-one chat, with no room name or room JID.
                cv.put("room_name", (String) null);
                cv.put("room_jid", (String) null);
                cvList.add(cv);
            }
        }
        // Empty when every log is already stored, is type 1, or has an unsupported type.
        return cvList;
    }
}
