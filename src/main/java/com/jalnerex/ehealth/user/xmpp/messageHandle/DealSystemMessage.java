/*
 * Turns a system message payload into stored records, roster or room changes, and user notices,
 * choosing the path by the payload's numeric "type". Text that is not a JSON object containing
 * "type" becomes a plain notice. Friend removal clears the roster entry and chat log. Room invites
 * join the room. Member join or leave updates the room-member map shared through MUCManager and
 * writes a room chat entry. Any other type is stored and shown as an unsupported message. The
 * three DB helpers are built in the constructor and rebuilt on demand if null; any exception after
 * the empty check is caught and printed, so a malformed payload stops processing partway with no
 * notice shown.
 */
package com.jalnerex.ehealth.user.xmpp.messageHandle;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.utils.HtmlHelper;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.constants.MainPage;
import com.jalnerex.ehealth.user.xmpp.db.ChatDBUpdate;
import com.jalnerex.ehealth.user.xmpp.db.SystemMessageToDB;
import com.jalnerex.ehealth.user.xmpp.db.UpdateRosterToDb;
import com.jalnerex.ehealth.user.xmpp.db.entitys.ChatRoom;
import com.jalnerex.ehealth.user.xmpp.db.entitys.MucMember;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;

import java.sql.Date;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理系统消息
 */
public class DealSystemMessage {

    XMPPService mService;
    XMPPConnection mXMPPConnection;
    /**
     * Supplies room joining, room and member persistence, and the per-room member map that member
     * join and leave messages change in place.
     */
    MUCManager mucManager;

    ChatDBUpdate chatDBUpdate;
    UpdateRosterToDb rosterToDb;
    SystemMessageToDB systemMessageToDB;
    private static final String TAG = "DealSystemMessage";

    /**
     * The DB helpers are built from the service and connection given here; they are rebuilt later
     * only if a field has become null, never because the connection changed.
     */
    public DealSystemMessage(XMPPService service, XMPPConnection XMPPConnection, MUCManager mucManager) {
        this.mService = service;
        this.mXMPPConnection = XMPPConnection;
        this.mucManager = mucManager;
        newChatDBUpdate();
        newRosterToDb();
        newSystemMessageToDB();
    }

    public void newChatDBUpdate() {
        this.chatDBUpdate = new ChatDBUpdate(this.mService, mXMPPConnection);
    }

    public void newRosterToDb() {
        this.rosterToDb = new UpdateRosterToDb(mService, mXMPPConnection);
    }

    public void newSystemMessageToDB() {
        this.systemMessageToDB = new SystemMessageToDB(mService);
    }

    /**
     * 处理系统消息
     */
    public void dealSystemMessage(String message) {
        String content = message;
        if (TextUtils.isEmpty(message)) {
            Log.i(TAG, "收到系统消息，内容为空！");
            return;
        }

        // Each helper is recreated only if null, so processing can go on after a field has been
        // cleared.
        if (chatDBUpdate == null) {
            newChatDBUpdate();
        }

        if (systemMessageToDB == null) {
            newSystemMessageToDB();
        }

        if (rosterToDb == null) {
            newRosterToDb();
        }

        try {
            long timespan = System.currentTimeMillis();

            String title;
            // A cheap text test. Any payload without the word "type", or that is not a JSON
            // object, is stored and shown as a plain notice with type 0.
            JSONObject root = null;
            if (message.contains("type")) {
                try {
                    root = new JSONObject(message);
                } catch (JSONException e) {
                    root = null;
                }
            }
            // A payload that is not a JSON object, or that lacks the word "type", is saved as
            // system message type 0 with empty extra data and shown unchanged, with no HTML tag
            // removal.
            if (root == null) {
                title = "系统通知";

                systemMessageToDB.addSystemMessageToDB(0, title, message, 0, timespan, "");

                Intent intent = new Intent(mService, MainPage.CURRENT_MAIN);
                this.mService.newSystemMessage(title, message, intent);
                return;
            }

            // This is reached when the text contains "type" and parses, but the key is absent, for
            // example {"kind":"type"}; it returns without storing or notifying.
            if (!root.has("type")) {
                Log.i(TAG, "收到系统消息，没有类型参数！");
                return;
            }

            // A non-numeric "type" makes getInt throw, and the outer catch ends processing with
            // nothing stored.
            int messageType = root.getInt("type");
            Log.i("kkk", "被抢答类型。。。。" + messageType);

            // These three types are dropped with no storage and no notice.
            if (messageType == 1000002) {
                return;
            } else if (messageType == 1000001) {
                return;
            } else if (messageType == 1000003) {
                return;
            } else if (messageType == 1500005) {// 删除好友通知
                // The "content" value is itself a JSON string and is parsed a second time; a
                // missing fromJid or toJid throws before anything is deleted.
                String msg = root.getString("content");
                JSONObject jObj = new JSONObject(msg);

                String fromJid = jObj.getString("fromJid");
                // 仅校验字段存在
                jObj.getString("toJid");

                Log.i(TAG, "好友已删除(" + fromJid + ")");

                // The roster entry and the chat log are removed first, and only then is the
                // service told that the roster changed.
                this.rosterToDb.deleteRosterEntryFromDB(fromJid);

                this.chatDBUpdate.removeRosterChatLog(fromJid);

                this.mService.rosterChanged();
                return;
            }

            // 系统消息标题
            title = "";
            // 系统消息内容
            content = "";
            // 附加数据（未支持类型时为原始消息）
            String extra = "";

            if (messageType == 1500001) { //被邀请进入群聊
                Log.i(TAG, "用户被拉入群系统通知");

                String cont = root.getString("content");

                JSONObject jObj = new JSONObject(cont);

                JSONObject fromUserObj = jObj.getJSONObject("oprator");
                JSONObject roomObj = jObj.getJSONObject("room");

                String mkn = fromUserObj.getString("name");

                String name = roomObj.getString("naturalName");
                String roomName = roomObj.getString("name");
                String jid = roomObj.getString("jid");

                content = mkn + "邀请你加入[" + name + "]群聊天";

                // Joins under the nickname kept in shared preferences, or an empty string if none
                // is stored, then records the room so it is kept locally.
                String mNickname = SharedPreferenceUtil.getString("NICKNAME", "");

                this.mucManager.joinRoom(mNickname, null, roomName,
                        new Date(System.currentTimeMillis()));
                this.mucManager.addChatRoomToDb(roomName, jid, name);
                title = "群聊通知";
            } else if (messageType == 1500002) { //退出群聊
                Log.i(TAG, "用户退出群系统通知");

                String cont = root.getString("content");
                JSONObject jObj = new JSONObject(cont);

                JSONObject roomObj = jObj.getJSONObject("room");

                String name = roomObj.getString("naturalName");
                // 仅校验字段存在
                roomObj.getString("name");
                roomObj.getString("jid");

                content = "您已退出群聊[" + name + "]";
                title = "退出群聊通知";
            } else if (messageType == 1500003
                    || messageType == 1500004) {
                String cont = root.getString("content");
                JSONObject jObj = new JSONObject(cont);

                MucMember member = CoreGsonUtil.json2bean(jObj.getString("member"), MucMember.class);
                ChatRoom room = CoreGsonUtil.json2bean(jObj.getString("room"), ChatRoom.class);
                // The room JID is copied onto the member so the record saved below is tied to its
                // room.
                member.setRoomJid(room.getJid());

                //获取群成员列表
                Map<String, MucMember> roomMember = this.mucManager.getMyRoomMemberMap().get(room.getJid());
                // The map is keyed by room JID, and each inner map by member JID; a room seen for
                // the first time gets an empty inner map stored back into the shared map.
                if (roomMember == null) {
                    roomMember = new HashMap<>();
                    this.mucManager.getMyRoomMemberMap().put(room.getJid(), roomMember);
                }

                if (messageType == 1500003) {
                    // 如果他不在用户asmack框架中的群聊成员信息时，我们就要通过这个包来生成这个成员的详细信息(数据库 类 )
                    if (!roomMember.containsKey(member.getJid())) {
                        roomMember.put(member.getJid(), member);
                    }

                    content = member.getName() + "加入群聊";
                    this.mucManager.updateMucMemberToDb(member);

                    // 获取成员信息
                    this.mucManager.getMucMemberInfo(member.getUsername());
                } else if (messageType == 1500004) {
                    content = member.getName() + "退出群聊";

                    roomMember.remove(member.getJid());
                    // Removing a member JID that is not in the map does nothing, but the exit
                    // status is still written to the database.
                    this.mucManager.UpdateMucMemberStatusExitToDb(member);
                }

                // 缓存消息到数据库
                String extensionParams = String.format("%1$s;%2$s;%3$s;%4$s", room.getJid(), room.getNaturalName(),
                        member.getJid(), member.getName());
                // Member join and leave events go into the room's chat log, not the system
                // messages, and the early return skips the notification below.
                this.chatDBUpdate.addChatMessageToDB(-1,
                        1,
                        "",
                        content,
                        1,
                        timespan,
                        extensionParams,
                        room.getName(),
                        room.getJid(),
                        "",
                        "");
                return;
            } else {
                // 消息内容
                content = "消息内容：" + root.getString("content");

                title = "未被支持的消息类型";
                // Only unsupported types keep the raw payload as extra data; the room-exit notice
                // stores empty extra data.
                extra = message;
            }

            // 缓存消息到数据库
            systemMessageToDB.addSystemMessageToDB(messageType, title, content, 0, timespan, extra);

            // 构建消息内容，并发送通知
            Intent intent = new Intent(mService, MainPage.CURRENT_MAIN);
            // HTML tags are removed only from the notification text; the stored content keeps
            // them.
            this.mService.newSystemMessage(title, HtmlHelper.htmlRemoveTag(content), intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
