/*
 * Runs one account's XMPP session and mirrors it into the content providers. login builds the
 * connection from the saved settings, hooks message and subscription listeners before connecting
 * so no packet is missed, logs in and copies the roster into ContactProvider. Incoming and
 * outgoing messages pass through addChatMessageToDB, with transmit setting each sent record's
 * delivery status. Roster changes go to the server first and then to the matching contact row.
 * Methods that need the server check isConnected or roster(), and MucManager reads the connection
 * field directly, so resetConnection leaves all of them seeing no connection.
 */
package cn.sytalor.smartmedical.xmpp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import cn.sytalor.smartmedical.db.ChatDBUpdate;
import cn.sytalor.smartmedical.db.ChatProvider;
import cn.sytalor.smartmedical.db.ContactProvider;
import cn.sytalor.smartmedical.db.SystemMessageProvider;
import cn.sytalor.smartmedical.service.ConnectionCheckTask;
import cn.sytalor.smartmedical.service.XMPPService;
import cn.sytalor.smartmedical.util.LogUtil;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.b.a.au;
import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

/**
 * 一个账号到XMPP服务器的连接（Smack 4）：登录、收发消息并记入 ChatProvider、好友（roster）与
 * ContactProvider、群聊（MucManager）。The server comes from the settings that the configs servlet
 * fills: xmpp_server (host), xmpp_port (5222 when unset) and xmpp_domain (the host when unset).
 * A message carries its kind (0 text, 1 voice, 2 picture, 6 health record, 7 video) as the Jive
 * property "type".
 */
public class XMPPConnectionManager {
    /**
     * Log tag used here and by MucManager.
     */
    public static final String TAG = XMPPConnectionManager.class.getSimpleName();
    /**
     * Resource used at login, so the full JID is account@domain/smartmedical.
     */
    static final String RESOURCE = "smartmedical";
    /** A friend request is a system message of this type, its tag the requester's jid. */
    static final int TYPE_ADD_FRIEND = -8888881;

    /**
     * The owning service; it gives the content resolver and the notifications.
     */
    final XMPPService service;
    final ContentResolver resolver;
    /**
     * Null before login and after resetConnection; replaced by each login.
     */
    XMPPTCPConnection connection;
    final MucManager mucManager;

    public XMPPConnectionManager(XMPPService service) {
        this.service = service;
        this.resolver = service.getContentResolver();
        this.mucManager = new MucManager(this);
        // Smack's Android setup has to run before any connection is built, hence in the
        // constructor.
        SmackAndroid.init(service);
    }

    /** Connects to the configured server and logs the account in; a failure throws. */
    public void login(String account, String password) throws Exception {
        String host = PreferenceUtil.getString("xmpp_server", "");
        if (host.length() == 0) {
            throw new IllegalStateException("no XMPP server configured");
        }
        // Port and domain fall back to 5222 and the host, so a bare xmpp_server is enough.
        ConnectionConfiguration config = new ConnectionConfiguration(host,
                PreferenceUtil.getInt("xmpp_port", 5222), PreferenceUtil.getString("xmpp_domain", host));
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        // Smack reconnection is off; recovery after a dropped link is left to ConnectionCheckTask.
        config.setReconnectionAllowed(false);
        connection = new XMPPTCPConnection(config);
        // Listeners are added before connect so that packets arriving right after login are not
        // lost.
        connection.addPacketListener(packet -> onMessage((Message) packet), new PacketTypeFilter(Message.class));
        connection.addPacketListener(packet -> onSubscribe((Presence) packet), new AndFilter(
                new PacketTypeFilter(Presence.class), new PacketFilter() {
                    @Override
                    public boolean accept(Packet packet) {
                        // Only subscribe requests reach onSubscribe; other presence types are
                        // ignored here.
                        return ((Presence) packet).getType() == Presence.Type.subscribe;
                    }
                }));
        connection.connect();
        // Manual mode stops Smack from answering subscription requests itself, leaving the choice
        // to onSubscribe and the user.
        connection.getRoster().setSubscriptionMode(Roster.SubscriptionMode.manual);
        connection.login(account, password, RESOURCE);
        connection.addConnectionListener(new AbstractConnectionListener() {
            @Override
            public void connectionClosedOnError(Exception e) {
                // The task is posted on the main thread's looper, since the callback comes on a
                // Smack thread.
                new Handler(Looper.getMainLooper()).post(new ConnectionCheckTask(service));
            }
        });
        // Each roster entry is written to ContactProvider, updating rows that already exist.
        for (RosterEntry entry : connection.getRoster().getEntries()) {
            saveContact(entry);
        }
    }

    public XMPPTCPConnection getConnection() {
        return connection;
    }

    public MucManager getMucManager() {
        return mucManager;
    }

    public MucManager getRoomManager() {
        return mucManager;
    }

    public boolean isConnected() {
        // True only when the link is up and logged in.
        return connection != null && connection.isConnected() && connection.isAuthenticated();
    }

    public boolean disconnect() {
        boolean wasConnected = isConnected();
        resetConnection();
        return wasConnected;
    }

    /** Drops the connection (closing it when still open). */
    public void resetConnection() {
        XMPPTCPConnection c = connection;
        // The field is cleared before disconnecting, so isConnected is already false while
        // disconnect runs and even if it throws.
        connection = null;
        if (c != null && c.isConnected()) {
            try {
                c.disconnect();
            } catch (Exception e) {
                LogUtil.error(TAG, "disconnect: " + e.getMessage());
            }
        }
    }

    // ---- messages

    final void onMessage(Message message) {
        // Messages with no body are dropped and neither stored nor notified.
        if (message.getBody() == null) {
            return;
        }
        int type = typeOf(message);
        long now = System.currentTimeMillis();
        String from = message.getFrom();
        if (message.getType() == Message.Type.groupchat) {
            String room = StringUtils.parseBareAddress(from);
            // The room sends our own messages back; they are stored already.
            if (StringUtils.parseResource(from).equals(mucManager.getNickname(room))) {
                return;
            }
            // Direction 0 marks an incoming message; it is stored under the full sender address,
            // with the room's name and JID.
            addChatMessageToDB(type, 0, from, message.getBody(), 0, now, message.getPacketID(),
                    mucManager.getRoomName(room), room);
            service.notifyNewMessage(StringUtils.parseResource(from), room, message.getBody(), type);
        } else {
            String jid = StringUtils.parseBareAddress(from);
            // A stranger's message first gets him a contact row, so his conversation can be
            // listed.
            ensureContact(jid);
            addChatMessageToDB(type, 0, jid, message.getBody(), 0, now, message.getPacketID(), null, null);
            service.notifyNewMessage(jid, message.getBody(), type);
        }
    }

    static int typeOf(Message message) {
        Object type = JivePropertiesManager.getProperty(message, "type");
        try {
            // For example a "type" property of "2" gives 2, while a missing or non-numeric value
            // gives 0, plain text.
            return type == null ? 0 : Integer.parseInt(type.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void addChatMessageToDB(int type, int direction, String jid, String message, int status, long date,
            String packetId, String roomName, String roomJid) {
        // A new ChatDBUpdate is made for each call.
        new ChatDBUpdate(service).addChatMessageToDB(type, direction, jid, message, status, date, packetId,
                roomName, roomJid);
    }

    public void deleteChatMessage(String packetId) {
        resolver.delete(ChatProvider.CONTENT_URI, "packet_id = ?", new String[]{packetId});
    }

    public void deleteChatHistory(String jid) throws au {
        // Removes both one-to-one messages with jid and all messages of the room jid.
        resolver.delete(ChatProvider.CONTENT_URI, "(jid = ? OR room_jid = ?)", new String[]{jid, jid});
    }

    public void sendChatMessage(String to, String body, String roomName, String roomJid, int isSent, String dst) {
        sendMessage(0, to, body, roomName, roomJid, isSent, dst);
    }

    public void sendMucMessage(String roomJid, String body, String roomName, String name, int isSent, String dst) {
        // Kind 0 is plain text; a room address makes transmit send it as groupchat.
        sendMessage(0, roomJid, body, roomName, name, isSent, dst);
    }

    /**
     * isSent 0 records a new message, any other value (a resend) first drops the record dst; the
     * record gets status 0 (sending), then 1 once sent or 3 when sending failed.
     */
    public void sendMessage(int type, String to, String body, String roomName, String roomJid, int isSent, String dst) {
        if (isSent != 0 && dst != null) {
            deleteChatMessage(dst);
        }
        Message message = new Message(to, Message.Type.chat);
        // The record is written with the packet ID of the Message built here, so transmit can find
        // it again by that ID.
        addChatMessageToDB(type, 1, to, body, 0, System.currentTimeMillis(), message.getPacketID(), roomName, roomJid);
        transmit(message, type, body);
    }

    /**
     * Sends the stored message packetId (an uploaded file's message) with its content, to the jid it
     * was stored for, and records its new status.
     */
    public void sendTypeMessage(String packetId, int type, String content) {
        // Only the stored record's jid is read; the content passed in becomes the body.
        Cursor c = resolver.query(ChatProvider.CONTENT_URI, new String[]{"jid"}, "packet_id = ?",
                new String[]{packetId}, null);
        if (c != null && c.moveToFirst()) {
            Message message = new Message(c.getString(0), Message.Type.chat);
            // Reusing the stored packet ID makes setDeliveryStatus update the existing record
            // rather than leave it without a status.
            message.setPacketID(packetId);
            transmit(message, type, content);
        }
        if (c != null) {
            c.close();
        }
    }

    public void setDeliveryStatus(String packetId, int status) {
        ContentValues values = new ContentValues();
        values.put("delivery_status", status);
        // Every record with that packet ID gets the new status; none matching changes nothing.
        resolver.update(ChatProvider.CONTENT_URI, values, "packet_id = ?", new String[]{packetId});
    }

    private void transmit(Message message, int type, String body) {
        if (message.getTo().contains("@conference.")) {
            message.setType(Message.Type.groupchat);
        }
        message.setBody(body);
        JivePropertiesManager.addProperty(message, "type", String.valueOf(type));
        // Status 3 stays when not connected or when the send throws; only a completed send sets 1.
        int status = 3;
        try {
            if (isConnected()) {
                connection.sendPacket(message);
                status = 1;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "send: " + e.getMessage());
        }
        setDeliveryStatus(message.getPacketID(), status);
    }

    // ---- roster and contacts

    Roster roster() throws au {
        // Roster operations fail fast with au when there is no logged-in connection.
        if (!isConnected()) {
            throw new au(new IllegalStateException("not connected"));
        }
        return connection.getRoster();
    }

    private void saveContact(RosterEntry entry) {
        // Only the entry's first group is stored, or an empty name when it has none.
        String group = entry.getGroups().isEmpty() ? "" : entry.getGroups().iterator().next().getName();
        ContentValues values = new ContentValues();
        // Without a roster name the alias is the JID's local part, e.g. "alice" for "alice@host".
        values.put("alias", entry.getName() != null ? entry.getName() : StringUtils.parseName(entry.getUser()));
        values.put("group_name", group);
        // Update first, insert only when no row has this jid, so a contact keeps a single row.
        if (resolver.update(ContactProvider.CONTENT_URI, values, "jid = ?", new String[]{entry.getUser()}) == 0) {
            insertContact(values, entry.getUser());
        }
    }

    private void insertContact(ContentValues values, String jid) {
        values.put("jid", jid);
        // New contacts start with status 0 and empty text, and an empty group unless one was
        // given.
        values.put("status_mode", 0);
        values.put("status_message", "");
        if (!values.containsKey("group_name")) {
            values.put("group_name", "");
        }
        resolver.insert(ContactProvider.CONTENT_URI, values);
    }

    /** A message from someone not yet in the contacts adds him, so his conversation shows. */
    private void ensureContact(String jid) {
        Cursor c = resolver.query(ContactProvider.CONTENT_URI, new String[]{"jid"}, "jid = ?", new String[]{jid}, null);
        // A null cursor counts as unknown, so a contact row is then inserted.
        boolean known = c != null && c.getCount() > 0;
        if (c != null) {
            c.close();
        }
        if (!known) {
            ContentValues values = new ContentValues();
            values.put("alias", StringUtils.parseName(jid));
            insertContact(values, jid);
        }
    }

    private void updateContact(String jid, String column, Object value) {
        ContentValues values = new ContentValues();
        // The value is stored as its text form, whatever its Java type.
        values.put(column, String.valueOf(value));
        resolver.update(ContactProvider.CONTENT_URI, values, "jid = ?", new String[]{jid});
    }

    public void addRosterItem(String jid, String alias, String groupId, String localPhoneDoctor) throws au {
        try {
            // A null groupId puts the entry in no group; the local row is written only after the
            // server entry was created.
            roster().createEntry(jid, alias, groupId == null ? null : new String[]{groupId});
        } catch (au e) {
            // au passes through as is; any other failure is wrapped in au.
            throw e;
        } catch (Exception e) {
            throw new au(e);
        }
        ContentValues values = new ContentValues();
        values.put("alias", alias);
        values.put("group_name", groupId == null ? "" : groupId);
        if (resolver.update(ContactProvider.CONTENT_URI, values, "jid = ?", new String[]{jid}) == 0) {
            insertContact(values, jid);
        }
    }

    public void addRosterDoctorItem(String jid, String alias, String localPhoneDoctor) throws au {
        addRosterItem(jid, alias, null, localPhoneDoctor);
    }

    public void updateRosterItem(String jid, String alias, String localPhoneDoctor) throws au {
        renameRosterItem(jid, alias);
    }

    public void renameRosterItem(String jid, String name) throws au {
        // roster() throws when offline, so nothing changes locally then; an entry missing from the
        // roster still gets its local alias changed.
        RosterEntry entry = roster().getEntry(jid);
        try {
            if (entry != null) {
                entry.setName(name);
            }
        } catch (Exception e) {
            throw new au(e);
        }
        updateContact(jid, "alias", name);
    }

    public void setRosterNickname(String jid, String alias) {
        updateContact(jid, "alias", alias);
    }

    public void moveRosterItemToGroup(String jid, String targetGroup) throws au {
        Roster roster = roster();
        RosterEntry entry = roster.getEntry(jid);
        try {
            if (entry != null) {
                // The entry leaves all its groups first, so it ends up in the target group alone.
                for (RosterGroup group : entry.getGroups()) {
                    group.removeEntry(entry);
                }
                RosterGroup group = roster.getGroup(targetGroup);
                (group != null ? group : roster.createGroup(targetGroup)).addEntry(entry);
            }
        } catch (Exception e) {
            throw new au(e);
        }
        updateContact(jid, "group_name", targetGroup);
    }

    public void refreshRosterItem(String phone) {
        if (isConnected()) {
            // The phone is turned into a JID by toJid; offline or unknown entries are skipped.
            RosterEntry entry = connection.getRoster().getEntry(toJid(phone));
            if (entry != null) {
                saveContact(entry);
            }
        }
    }

    public void removeBuddy(String jid) {
        try {
            RosterEntry entry = roster().getEntry(jid);
            if (entry != null) {
                // The local row is deleted even when the server removal fails or the entry is
                // missing.
                connection.getRoster().removeEntry(entry);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "removeBuddy: " + e.getMessage());
        }
        resolver.delete(ContactProvider.CONTENT_URI, "jid = ?", new String[]{jid});
    }

    /** 0 refuses jid's subscription to our presence, any other value grants it. */
    public void setSubscriptionState(String jid, int state) throws au {
        Presence presence = new Presence(state == 0 ? Presence.Type.unsubscribed : Presence.Type.subscribed);
        presence.setTo(jid);
        try {
            // Called only for its connection check, so an offline call throws au before sending.
            roster();
            connection.sendPacket(presence);
        } catch (au e) {
            throw e;
        } catch (Exception e) {
            throw new au(e);
        }
    }

    public void removeFriendRequest(String jid) {
        // Deletes every stored friend request from jid.
        resolver.delete(SystemMessageProvider.CONTENT_URI, "(type = ? AND tag_id = ?)",
                new String[]{String.valueOf(TYPE_ADD_FRIEND), jid});
    }

    /** 好友请求：someone asks to see our presence; kept as a system message until answered. */
    final void onSubscribe(Presence presence) {
        String jid = StringUtils.parseBareAddress(presence.getFrom());
        // A sender already in the roster is answered with subscribed at once.
        if (connection.getRoster().getEntry(jid) != null) {
            // one we asked (or a friend already) answers in kind: granted, no request to show
            try {
                setSubscriptionState(jid, 1);
            } catch (au e) {
                LogUtil.error(TAG, "onSubscribe: " + e.getMessage());
            }
            return;
        }
        // An older request from the same jid is dropped first, so each requester shows once.
        removeFriendRequest(jid);
        ContentValues values = new ContentValues();
        values.put("type", TYPE_ADD_FRIEND);
        values.put("tag_id", jid);
        values.put("title", StringUtils.parseName(jid));
        // The request's status text is shown when given, else a fixed default.
        values.put("message", presence.getStatus() != null ? presence.getStatus() : "请求添加您为好友");
        values.put("delivery_status", 0);
        values.put("date", System.currentTimeMillis());
        resolver.insert(SystemMessageProvider.CONTENT_URI, values);
    }

    public void rejectFriend(String jid) throws au {
        // Refusal is sent first; if it throws, the stored request stays.
        setSubscriptionState(jid, 0);
        removeFriendRequest(jid);
    }

    /** Sets a conversation's summary: its status, last message and time. */
    public void updateChatItem(String jid, int status, String lastMessage, long lastDate) {
        ContentValues values = new ContentValues();
        values.put("status_mode", status);
        values.put("last_message", lastMessage);
        values.put("last_date", lastDate);
        // Only the contact row of jid is touched; no row, no change.
        resolver.update(ContactProvider.CONTENT_URI, values, "jid = ?", new String[]{jid});
    }

    /** The phone (account) and the name of a user in the roster, or an empty list. */
    public List<String> getUserInfo(String phone) {
        List<String> info = new ArrayList<String>();
        if (isConnected()) {
            RosterEntry entry = connection.getRoster().getEntry(toJid(phone));
            if (entry != null) {
                info.add(phone);
                // The name falls back to the phone, so an entry found always gives two items.
                info.add(entry.getName() != null ? entry.getName() : phone);
            }
        }
        return info;
    }

    public VCard loadUserCard(String jid) throws au {
        VCard card = new VCard();
        try {
            // Any failure of loading the card is rethrown wrapped in au.
            card.load(connection, jid);
        } catch (Exception e) {
            throw new au(e);
        }
        return card;
    }

    public boolean isOnline(String jid) {
        // False whenever not connected, without reading the roster.
        return isConnected() && connection.getRoster().getPresence(jid).isAvailable();
    }

    String toJid(String user) {
        // For example "alice" becomes "alice@<service name>"; a value with '@' is kept as is.
        return user.indexOf('@') != -1 ? user : user + "@" + connection.getServiceName();
    }
}
