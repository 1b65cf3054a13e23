/*
 * Builds the conversation list by querying the contact, chat room and system message providers,
 * turning each row into a Contact through row and giving it an unread count from chat-message
 * queries. refresh reads the enabled sources, sorts by last date newest first, replaces the whole
 * list at once and notifies the view. Both show flags start false, so only system messages are
 * read until setShowContacts or setShowGroups, each of which refreshes; setActive(false) makes
 * refresh do nothing, and release empties the list.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.ChatProvider;
import cn.sytalor.smartmedical.db.ChatRoomProvider;
import cn.sytalor.smartmedical.db.ContactProvider;
import cn.sytalor.smartmedical.db.SystemMessageProvider;
import cn.sytalor.smartmedical.db.entitys.Contact;
import cn.sytalor.smartmedical.photo.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 会话列表：the conversations the providers hold, the newest first, each with its unread count:
 * contacts (one-to-one chats), groups (jid "...@conference...", when shown) and system messages (jid
 * the message's id, group name its type, status message its tag — for a friend request the
 * requester).
 */
public class ContactListAdapter extends BaseAdapter {
    private final Context context;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    private final List<Contact> contacts = new ArrayList<Contact>();
    private boolean showContacts;
    private boolean showGroups;
    /**
     * While false, refresh returns at once and the list keeps what it last showed.
     */
    private boolean active = true;

    /** contacts: the rows to show first (null: none until the providers are read). */
    public ContactListAdapter(Context context, List<Contact> contacts, List<Contact> groups) {
        this.context = context;
        if (contacts != null) {
            this.contacts.addAll(contacts);
        }
        if (groups != null) {
            this.contacts.addAll(groups);
        }
    }

    public void setShowContacts(boolean show) {
        showContacts = show;
        refresh();
    }

    public void setShowGroups(boolean show) {
        showGroups = show;
        refresh();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void release() {
        // Only clears the rows; a later refresh while active fills them again.
        contacts.clear();
        notifyDataSetChanged();
    }

    /** Reads the conversations again. */
    public void refresh() {
        if (!active) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        List<Contact> rows = new ArrayList<Contact>();
        if (showContacts) {
            Cursor c = resolver.query(ContactProvider.CONTENT_URI, null, null, null, null);
            while (c.moveToNext()) {
                Contact contact = row(c, "jid", "alias", "group_name", "last_message", "last_date");
                contact.setAvatar(c.getString(c.getColumnIndexOrThrow("avatar_url")));
                contact.setStatusMessage(c.getString(c.getColumnIndexOrThrow("status_message")));
                // Counts the chat messages for this jid with no room, direction 0 and delivery
                // status 0.
                contact.setNewMessageCounts(unread(resolver,
                        "(jid = ? AND room_jid IS NULL AND direction = 0 AND delivery_status = 0)", contact.getJid()));
                rows.add(contact);
            }
            c.close();
        }
        if (showGroups) {
            Cursor c = resolver.query(ChatRoomProvider.CONTENT_URI, null, null, null, null);
            while (c.moveToNext()) {
                Contact room = row(c, "jid", "natural_name", "name", "last_message", "last_date");
                // Group unread is matched on room_jid alone, so every message in the room with
                // direction 0 and status 0 counts, whoever sent it.
                room.setNewMessageCounts(unread(resolver,
                        "(room_jid = ? AND direction = 0 AND delivery_status = 0)", room.getJid()));
                rows.add(room);
            }
            c.close();
        }
        Cursor c = resolver.query(SystemMessageProvider.CONTENT_URI, null, null, null, null);
        while (c.moveToNext()) {
            // System messages reuse Contact: the row id becomes the jid, the title the alias, the
            // type the group name and the date the last date.
            Contact message = row(c, "_id", "title", "type", "message", "date");
            message.setStatusMessage(c.getString(c.getColumnIndexOrThrow("tag_id")));
            // Each system message counts as at most one unread: 1 while its delivery status is 0,
            // otherwise 0.
            message.setNewMessageCounts(c.getInt(c.getColumnIndexOrThrow("delivery_status")) == 0 ? 1 : 0);
            rows.add(message);
        }
        c.close();
        Collections.sort(rows, new Comparator<Contact>() {
            @Override
            public int compare(Contact a, Contact b) {
                // Comparing b before a sorts descending, so last dates 100, 300 and 200 come out
                // as 300, 200, 100.
                return Long.compare(b.getLastDate(), a.getLastDate());
            }
        });
        // The old rows are replaced only after all queries have been read, so the shown list
        // changes in one step.
        contacts.clear();
        contacts.addAll(rows);
        notifyDataSetChanged();
    }

    /**
     * Maps one provider row into a Contact by the given column names, which differ for contacts,
     * rooms and system messages; each named column must exist or getColumnIndexOrThrow throws.
     */
    private static Contact row(Cursor c, String jid, String alias, String group, String message, String date) {
        Contact contact = new Contact();
        contact.setJid(c.getString(c.getColumnIndexOrThrow(jid)));
        contact.setAlias(c.getString(c.getColumnIndexOrThrow(alias)));
        contact.setGroupName(c.getString(c.getColumnIndexOrThrow(group)));
        contact.setLastmessage(c.getString(c.getColumnIndexOrThrow(message)));
        contact.setLastDate(c.getLong(c.getColumnIndexOrThrow(date)));
        return contact;
    }

    private static int unread(ContentResolver resolver, String where, String jid) {
        // Only _id is projected since just the row count is wanted; the cursor is closed before
        // the count is returned.
        Cursor c = resolver.query(ChatProvider.CONTENT_URI, new String[]{"_id"}, where, new String[]{jid}, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    public Contact getContact(int position) {
        return contacts.get(position);
    }

    /**
     * Sums the per-row counts, so five unread chat messages plus two unread system messages give
     * 7.
     */
    public int getUnreadCount() {
        int count = 0;
        for (Contact contact : contacts) {
            count += contact.getNewMessageCounts();
        }
        return count;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.contact_list_item, parent, false);
        Contact contact = contacts.get(position);
        ((TextView) view.findViewById(R.id.conv_name)).setText(
                TextUtils.isEmpty(contact.getAlias()) ? contact.getJid() : contact.getAlias());
        ((TextView) view.findViewById(R.id.conv_message)).setText(contact.getLastMessage());
        ((TextView) view.findViewById(R.id.conv_time)).setText(contact.getLastDate() > 0
                ? timeFormat.format(new Date(contact.getLastDate())) : "");
        TextView unread = (TextView) view.findViewById(R.id.conv_unread);
        unread.setVisibility(contact.getNewMessageCounts() > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(contact.getNewMessageCounts()));
        ImageView avatar = (ImageView) view.findViewById(R.id.conv_avatar);
        // The avatar is loaded only when it parses as a URI with a scheme, such as an http
        // address; otherwise a default is chosen by whether the jid contains "@conference.".
        if (contact.getAvatar() != null && Uri.parse(contact.getAvatar()).getScheme() != null) {
            ImageLoader.display(avatar, contact.getAvatar(), R.drawable.contact_avatar_default);
        } else {
            avatar.setImageResource(contact.getJid().indexOf("@conference.") != -1 ? R.drawable.group_avatar_default
                    : R.drawable.contact_avatar_default);
        }
        return view;
    }
}
