/*
 * Builds an ordered map from group name to the friends in it by reading GroupProvider and then
 * ContactProvider, and serves it to an expandable list with groups as headers and friends as
 * children. requery rebuilds the map and a parallel list of its keys, which every position lookup
 * goes through, so nothing shows until requery has run once. Group headers use the platform's
 * one-line expandable item, and child rows reuse contact_list_item without time or unread badge.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.ContactProvider;
import cn.sytalor.smartmedical.db.GroupProvider;
import cn.sytalor.smartmedical.db.entitys.Contact;
import cn.sytalor.smartmedical.photo.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的圈子的联系人：the friends by their group — the default group (no name, shown as 我的好友)
 * first, then the user's groups (GroupProvider) and any other group a friend is in — with the
 * friends of each.
 */
public class ContactRosterAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * LinkedHashMap keeps insertion order, which is the order the groups are shown in.
     */
    private final Map<String, List<Contact>> groups = new LinkedHashMap<String, List<Contact>>();
    /**
     * Snapshot of the map's keys in order, so a group position indexes a name without walking the
     * map.
     */
    private final List<String> names = new ArrayList<String>();

    public ContactRosterAdapter(Context context) {
        this.context = context;
    }

    /** Reads the groups and friends again. */
    public void requery() {
        groups.clear();
        // Putting the default group first fixes it at position 0; a later put with the same key
        // would replace its list but keep that place.
        groups.put("", new ArrayList<Contact>());
        Cursor g = context.getContentResolver().query(GroupProvider.CONTENT_URI, new String[]{"group_name"}, null, null, "_id");
        while (g.moveToNext()) {
            // Groups come in _id order; a name seen twice keeps its first position.
            groups.put(g.getString(0), new ArrayList<Contact>());
        }
        g.close();
        // Friends are read sorted by alias, so each group's children appear in alias order.
        Cursor c = context.getContentResolver().query(ContactProvider.CONTENT_URI, null, null, null, "alias");
        while (c.moveToNext()) {
            Contact contact = new Contact();
            contact.setJid(c.getString(c.getColumnIndexOrThrow("jid")));
            contact.setAlias(c.getString(c.getColumnIndexOrThrow("alias")));
            String group = c.getString(c.getColumnIndexOrThrow("group_name"));
            // A null group name joins the default group, keyed by the empty string.
            contact.setGroupName(group == null ? "" : group);
            contact.setStatusMessage(c.getString(c.getColumnIndexOrThrow("status_message")));
            contact.setLastmessage(c.getString(c.getColumnIndexOrThrow("last_message")));
            contact.setAvatar(c.getString(c.getColumnIndexOrThrow("avatar_url")));
            // A group a friend names that GroupProvider lacks is appended after the known groups,
            // in the order friends first name it.
            if (!groups.containsKey(contact.getGroupName())) {
                groups.put(contact.getGroupName(), new ArrayList<Contact>());
            }
            groups.get(contact.getGroupName()).add(contact);
        }
        c.close();
        names.clear();
        names.addAll(groups.keySet());
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return names.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(names.get(groupPosition)).size();
    }

    /** The group's name ("" for the default group). */
    @Override
    public String getGroup(int groupPosition) {
        return names.get(groupPosition);
    }

    @Override
    public Contact getChild(int groupPosition, int childPosition) {
        return groups.get(names.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are bare positions, matching hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        String name = getGroup(groupPosition);
        ((TextView) view).setText((TextUtils.isEmpty(name) ? "我的好友" : name) + " (" + getChildrenCount(groupPosition) + ")");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.contact_list_item, parent, false);
        Contact contact = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.conv_name)).setText(contact.getAlias());
        ((TextView) view.findViewById(R.id.conv_message)).setText(contact.getStatusMessage());
        ((TextView) view.findViewById(R.id.conv_time)).setText("");
        // Roster rows reuse the conversation row, so the time is blanked and the unread badge
        // hidden on each bind.
        view.findViewById(R.id.conv_unread).setVisibility(View.GONE);
        ImageLoader.display((ImageView) view.findViewById(R.id.conv_avatar), contact.getAvatar(), R.drawable.contact_avatar_default);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
