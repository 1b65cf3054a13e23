/*
 * Keeps the group chats of one XMPPConnectionManager in memory and in ChatRoomProvider. The three
 * maps share one key, the full room JID that roomJid builds, so every method first turns a bare
 * room name into that key. join creates the MultiUserChat, records the room locally and in the
 * provider, then reads its occupants; the other calls find the chat in mucs and do nothing when it
 * is missing. join is synchronized, but the map readers are not.
 */
package cn.sytalor.smartmedical.xmpp;

import android.content.ContentValues;

import cn.sytalor.smartmedical.db.ChatRoomProvider;
import cn.sytalor.smartmedical.protocol.bean.ChatRoom;
import cn.sytalor.smartmedical.protocol.bean.MucMember;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.xdata.Form;

/**
 * 群聊（XEP-0045 rooms at conference.&lt;domain&gt;）of one connection: the rooms joined, their members
 * (room jid -> member jid -> MucMember) and the room records of ChatRoomProvider.
 */
public class MucManager {
    final XMPPConnectionManager manager;
    final Map<String, MultiUserChat> mucs = new HashMap<String, MultiUserChat>();
    final Map<String, ChatRoom> rooms = new HashMap<String, ChatRoom>();
    final Map<String, Map<String, MucMember>> members = new HashMap<String, Map<String, MucMember>>();

    MucManager(XMPPConnectionManager manager) {
        this.manager = manager;
    }

    /** A room name alone is a room of this server's conference service. */
    String roomJid(String room) {
        return room.indexOf('@') != -1 ? room
                : room + "@conference." + manager.connection.getServiceName();
    }

    /** Joins (creating when new) the room, as the account's name, and records it. */
    public synchronized void join(String room) throws Exception {
        String jid = roomJid(room);
        // A room already in mucs and still joined is left alone, so calling join twice makes no
        // second join or record.
        if (mucs.containsKey(jid) && mucs.get(jid).isJoined()) {
            return;
        }
        MultiUserChat muc = new MultiUserChat(manager.connection, jid);
        String nickname = StringUtils.parseName(manager.connection.getUser());
        try {
            // The empty submit form is the XEP-0045 way of accepting a new room's default
            // configuration, which unlocks it as an instant room.
            muc.join(nickname);
            muc.sendConfigurationForm(new Form(Form.TYPE_SUBMIT));
        } catch (Exception exists) {
            if (!muc.isJoined()) {
                muc.join(nickname);
            }
        }
        mucs.put(jid, muc);
        ChatRoom chatRoom = new ChatRoom();
        chatRoom.setJid(jid);
        chatRoom.setName(StringUtils.parseName(jid));
        chatRoom.setNaturalName(StringUtils.parseName(jid));
        chatRoom.setMaxUsers("0");
        rooms.put(jid, chatRoom);
        ContentValues values = new ContentValues();
        values.put("name", chatRoom.getName());
        values.put("natural_name", chatRoom.getNaturalName());
        // Update first and insert only when no row matched, so each room JID keeps a single
        // provider row.
        if (manager.resolver.update(ChatRoomProvider.CONTENT_URI, values, "jid = ?", new String[]{jid}) == 0) {
            values.put("jid", jid);
            manager.resolver.insert(ChatRoomProvider.CONTENT_URI, values);
        }
        getMucMembers(jid);
    }

    public String getNickname(String roomJid) {
        MultiUserChat muc = mucs.get(roomJid);
        return muc == null ? null : muc.getNickname();
    }

    public String getRoomName(String roomJid) {
        ChatRoom room = rooms.get(roomJid);
        // Rooms never joined still get a name: the local part of their JID.
        return room == null ? StringUtils.parseName(roomJid) : room.getNaturalName();
    }

    public Map<String, Map<String, MucMember>> getRoomMembers() {
        return members;
    }

    public Map<String, Map<String, MucMember>> getMucMemberMap() {
        return members;
    }

    public Map<String, ChatRoom> getRooms() {
        return getChatRooms();
    }

    public Map<String, ChatRoom> getChatRooms() {
        return rooms;
    }

    /** Reads the room's members (its occupants) again. */
    public void getMucMembers(String room) {
        String jid = roomJid(room);
        MultiUserChat muc = mucs.get(jid);
        if (muc == null) {
            return;
        }
        Map<String, MucMember> map = new HashMap<String, MucMember>();
        // Occupants are full JIDs of the form room@service/nickname, so each member's name is the
        // nickname from the resource.
        for (String occupant : muc.getOccupants()) {
            MucMember member = new MucMember();
            member.setJid(occupant);
            member.setName(StringUtils.parseResource(occupant));
            member.setRoomJid(jid);
            member.setOnline(true);
            map.put(occupant, member);
        }
        // The room's member map is replaced whole, so occupants who have left disappear.
        members.put(jid, map);
    }

    public void exitMuc(String room) throws Exception {
        String jid = roomJid(room);
        // The local state is dropped before leaving, so the room is forgotten even when leave
        // throws.
        MultiUserChat muc = mucs.remove(jid);
        rooms.remove(jid);
        members.remove(jid);
        if (muc != null && muc.isJoined()) {
            muc.leave();
        }
    }

    /** Invites the users of "jid,alias;jid,alias". */
    public void pullToMuc(String room, String buddyAndAliasStr) throws Exception {
        MultiUserChat muc = mucs.get(roomJid(room));
        // For "a@host,Alice;b@host,Bob" it invites a@host and b@host; empty segments are skipped,
        // and nothing is sent when the room is not joined.
        for (String buddy : buddyAndAliasStr.split(";")) {
            if (muc != null && buddy.length() > 0) {
                muc.invite(buddy.split(",")[0], "");
            }
        }
    }

    public void grantToMucOwner(String room, Collection<String> jids) throws Exception {
        MultiUserChat muc = mucs.get(roomJid(room));
        if (muc != null) {
            muc.grantOwnership(jids);
        }
    }

    public void setNickname(String room, String nickname) {
        MultiUserChat muc = mucs.get(roomJid(room));
        try {
            if (muc != null) {
                muc.changeNickname(nickname);
            }
        } catch (Exception e) {
            cn.sytalor.smartmedical.util.LogUtil.error(XMPPConnectionManager.TAG, "setNickname: " + e.getMessage());
        }
    }

    /** Makes jid a member of the room (its affiliation). */
    public void grantMembership(String room, String jid) throws Exception {
        MultiUserChat muc = mucs.get(roomJid(room));
        if (muc != null) {
            muc.grantMembership(jid);
        }
    }

    /** Invites each of the users into the room. */
    public void invite(String room, List<String> jids) {
        MultiUserChat muc = mucs.get(roomJid(room));
        for (String jid : jids) {
            // Each invitation is tried on its own, so one failure is logged and the rest are still
            // sent.
            try {
                if (muc != null) {
                    muc.invite(jid, "");
                }
            } catch (Exception e) {
                cn.sytalor.smartmedical.util.LogUtil.error(XMPPConnectionManager.TAG, "invite: " + e.getMessage());
            }
        }
    }

    /** Reads the room's members again (after members were added). */
    public void refreshRoom(String room) {
        getMucMembers(room);
    }

    public void updateGroup(String room) {
        getMucMembers(room);
    }
}
