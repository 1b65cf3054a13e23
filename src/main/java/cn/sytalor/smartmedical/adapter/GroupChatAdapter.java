/*
 * Lists the group chats stored by ChatRoomProvider. refresh() queries the provider, copies each
 * row's jid, name, natural name and subject into a ChatRoom and notifies the list; requery() just
 * calls it. Rows reuse contact_list_item with the natural name as title, the subject as message
 * and the group avatar. selected is a public field the owner writes on a long press and reads from
 * its menu.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.ChatRoomProvider;
import cn.sytalor.smartmedical.protocol.bean.ChatRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子的群聊：the group chats the user is in (ChatRoomProvider), each with its name and subject.
 */
public class GroupChatAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChatRoom> rooms = new ArrayList<ChatRoom>();
    /** The row a long press chose (its menu acts on it). */
    public int selected;

    public GroupChatAdapter(Context context) {
        this.context = context;
    }

    /** Reads the group chats again. */
    public void refresh() {
        // Clearing first makes each refresh replace the rooms instead of appending to them.
        rooms.clear();
        Cursor c = context.getContentResolver().query(ChatRoomProvider.CONTENT_URI, null, null, null, null);
        while (c.moveToNext()) {
            ChatRoom room = new ChatRoom();
            // getColumnIndexOrThrow throws IllegalArgumentException when the provider lacks a
            // column, instead of returning -1.
            room.setJid(c.getString(c.getColumnIndexOrThrow("jid")));
            room.setName(c.getString(c.getColumnIndexOrThrow("name")));
            room.setNaturalName(c.getString(c.getColumnIndexOrThrow("natural_name")));
            room.setSubject(c.getString(c.getColumnIndexOrThrow("subject")));
            rooms.add(room);
        }
        // The cursor is closed once its rows are copied, since the list keeps only the ChatRoom
        // objects.
        c.close();
        // Notifying after the copy lets the list redraw from the new rooms.
        notifyDataSetChanged();
    }

    public void requery() {
        refresh();
    }

    public ChatRoom getRoom(int position) {
        return rooms.get(position);
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.contact_list_item, parent, false);
        // Every field is written on each bind, time blank and unread badge hidden, so a recycled
        // row keeps nothing of the room it showed before.
        ChatRoom room = rooms.get(position);
        ((TextView) view.findViewById(R.id.conv_name)).setText(room.getNaturalName());
        ((TextView) view.findViewById(R.id.conv_message)).setText(room.getSubject());
        ((TextView) view.findViewById(R.id.conv_time)).setText("");
        view.findViewById(R.id.conv_unread).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.conv_avatar)).setImageResource(R.drawable.group_avatar_default);
        return view;
    }
}
