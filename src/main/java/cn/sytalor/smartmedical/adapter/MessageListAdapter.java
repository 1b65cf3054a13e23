/*
 * Binds system messages from SystemMessageProvider to contact_list_item rows through a
 * CursorAdapter. A filter (a selection and its arguments) is fixed at construction. requery or
 * reload runs the provider query with that filter in the provider's default sort order and swaps
 * in the new cursor. Each row is read into a Message, which also lets a caller mark that message
 * read by its row id.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.SystemMessageProvider;
import cn.sytalor.smartmedical.util.DateUtil;

/**
 * 消息列表：the system messages the provider holds (those of the selection, newest first), each with
 * its title, text and time; an unread one is marked. A hospital's notices: the messages of the types
 * given and of its tag.
 */
public class MessageListAdapter extends CursorAdapter {
    /**
     * Filter reused by every requery; it is final, so a new filter needs a new adapter.
     */
    private final String selection;
    private final String[] selectionArgs;

    public MessageListAdapter(Context context, Cursor cursor, String selection, int flags) {
        super(context, cursor, flags);
        this.selection = selection;
        // With this constructor there are no arguments, so the selection must not contain ?
        // placeholders.
        this.selectionArgs = null;
    }

    /** The messages of these types (all types for none) and, when given, of this tag (a hospital's id). */
    public MessageListAdapter(Context context, String[] types, String userId, int flags, String tagId) {
        // Starts with no cursor and shows nothing until requery or reload is called.
        super(context, null, flags);
        // The "1=1" base lets each condition start with AND; with no types and no tag, every row
        // matches.
        StringBuilder where = new StringBuilder("1=1");
        java.util.List<String> args = new java.util.ArrayList<String>();
        if (types != null && types.length > 0) {
            where.append(" AND type IN (");
            // For example, types {"a","b"} and tag "7" give "1=1 AND type IN (?,?) AND tag_id=?"
            // with arguments a, b, 7.
            for (int i = 0; i < types.length; i++) {
                where.append(i == 0 ? "?" : ",?");
                args.add(types[i]);
            }
            where.append(")");
        }
        if (tagId != null) {
            where.append(" AND tag_id=?");
            args.add(tagId);
        }
        this.selection = where.toString();
        // Arguments are in the same order as their placeholders.
        this.selectionArgs = args.toArray(new String[0]);
    }

    /** Reads the messages again. */
    public void requery() {
        // The query runs synchronously on the calling thread. changeCursor closes the cursor it
        // replaces.
        changeCursor(mContext.getContentResolver().query(SystemMessageProvider.CONTENT_URI, null, selection,
                selectionArgs, SystemMessageProvider.SystemMessageConstants.DEFAULT_SORT_ORDER));
    }

    /** Reads the messages again. */
    public void reload() {
        requery();
    }

    public Message getMessage(int position) {
        // getItem moves the shared cursor to the position, so the Message is read at once, before
        // anything moves the cursor again.
        return new Message((Cursor) getItem(position));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.contact_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The time is shown with DateUtil.formatTime from the stored date value.
        Message message = new Message(cursor);
        ((TextView) view.findViewById(R.id.conv_name)).setText(message.title);
        ((TextView) view.findViewById(R.id.conv_message)).setText(message.text);
        ((TextView) view.findViewById(R.id.conv_time)).setText(DateUtil.formatTime(message.date));
        TextView unread = (TextView) view.findViewById(R.id.conv_unread);
        // Each row is one message, so the unread badge always reads 1 and is hidden once the
        // message is read.
        unread.setText("1");
        unread.setVisibility(message.read ? View.GONE : View.VISIBLE);
        ((ImageView) view.findViewById(R.id.conv_avatar)).setImageResource(R.drawable.contact_avatar_default);
    }

    /** One system message of the list. */
    public class Message {
        private final String id;
        private final String title;
        private final String text;
        private final long date;
        private final boolean read;

        Message(Cursor c) {
            // Columns are looked up by name; a missing column makes getColumnIndexOrThrow throw
            // IllegalArgumentException.
            id = c.getString(c.getColumnIndexOrThrow("_id"));
            title = c.getString(c.getColumnIndexOrThrow("title"));
            text = c.getString(c.getColumnIndexOrThrow("message"));
            date = c.getLong(c.getColumnIndexOrThrow("date"));
            // A message counts as read only when delivery_status equals DS_SENT_OR_READ; any other
            // status counts as unread.
            read = c.getInt(c.getColumnIndexOrThrow("delivery_status")) == SystemMessageProvider.SystemMessageConstants.DS_SENT_OR_READ;
        }

        public String getId() {
            return id;
        }

        /** The notification the message raised, under its row id. */
        public int getAlarmId() {
            // parseInt throws NumberFormatException when the id is not a plain integer.
            return Integer.parseInt(id);
        }

        public void markRead() {
            ContentValues values = new ContentValues();
            values.put("delivery_status", SystemMessageProvider.SystemMessageConstants.DS_SENT_OR_READ);
            // Only the provider row changes; this Message's read field is final and keeps its old
            // value.
            mContext.getContentResolver().update(SystemMessageProvider.CONTENT_URI, values, "_id = ?", new String[]{id});
        }
    }
}
