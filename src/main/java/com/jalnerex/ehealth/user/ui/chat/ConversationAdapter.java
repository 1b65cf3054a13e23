/*
 * Loads conversation rows from the contacts content provider and renders them in a list. query()
 * reads each contact with its last message, last date and an unread count from a correlated
 * subquery on the chats table. It fills the adapter's own list and then notifies the view. getView
 * shows avatar, name, formatted time, message preview and a red dot for unread messages. Callers
 * must call query() to get any data, since the constructor list starts empty when null is passed.
 */
package com.jalnerex.ehealth.user.ui.chat;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.utils.TimeUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.utils.XmppOperationUtil;
import com.jalnerex.ehealth.user.xmpp.db.ContactProvider;
import com.jalnerex.ehealth.user.xmpp.db.entitys.Contact;

import java.util.ArrayList;
import java.util.List;

public class ConversationAdapter extends BaseAdapter {

    private Context context;

    private List<Contact> contactList;


    // counts unread incoming messages per contact; the account is quote-escaped for the SQL literal
    private String COUNT_MESSAGES = "select count(*) from chats as tableA where tableA.jid=contacts.jid and tableA.direction=0 and tableA.delivery_status=0 and tableA.user_id = '" + String.valueOf(XmppOperationUtil.getAccount()).replace("'", "''") + "'";
    /**
     * The projection ends with the unread subquery aliased as "messages", the column query() reads
     * into newMessageCounts.
     */
    private String[] CONTACT_QUERY = new String[]{
            "_id",
            "jid",
            "alias",
            "avatar_url",
            "group_name",
            "last_message",
            "status_mode",
            "status_message",
            "last_date",
            "(" + COUNT_MESSAGES + ") AS messages",};


    public ConversationAdapter(Context context, List<Contact> list) {
        this.context = context;
        // A null list is replaced by an empty ArrayList so query() can always add to it.
        if (list == null) {
            list = new ArrayList<>();
        }
        this.contactList = list;
    }

    @Override
    public int getCount() {
        return contactList == null ? 0 : contactList.size();
    }

    @Override
    public Object getItem(int position) {
        return contactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;

        if (convertView == null) {
            view = View.inflate(context, R.layout.item_conversation_list, null);
            holder = new ViewHolder(view);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        Contact entity = (Contact) getItem(position);

        PhotoGlideUtil.loadRoundImage(context, entity.getAvatar(), holder.ivAvatar);
        holder.tvName.setText(entity.getAlias());
        holder.tvTime.setText(TimeUtil.getChatTime(entity.getLastDate()));
        holder.tvContent.setText(TextUtils.isEmpty(entity.getLastMessage()) ? "" : entity.getLastMessage());
        // INVISIBLE rather than GONE keeps the dot's space, so row layout does not shift as unread
        // counts change.
        holder.ivRedPoint.setVisibility(entity.getNewMessageCounts() > 0 ? View.VISIBLE : View.INVISIBLE);

        return view;
    }

    public void query() {

        if (contactList != null && contactList.size() > 0) {
            contactList.clear();
        }
        // Sorted by last_date descending, so the most recently active conversation comes first.
        Cursor rosterCursor = context.getContentResolver().query(ContactProvider.CONTENT_URI, CONTACT_QUERY, "", new String[]{}, "last_date" + " DESC");
        // On an empty cursor moveToFirst leaves it after the last row, so the loop body never runs
        // and the list stays empty.
        rosterCursor.moveToFirst();

        while (!rosterCursor.isAfterLast()) {
            Contact entity = new Contact();
            entity.setJid(rosterCursor.getString(rosterCursor.getColumnIndexOrThrow("jid")));
            entity.setAlias(rosterCursor.getString(rosterCursor.getColumnIndexOrThrow("alias")));
            entity.setGroupName(rosterCursor.getString(rosterCursor.getColumnIndexOrThrow("group_name")));
            entity.setStatusMessage(rosterCursor.getString(rosterCursor.getColumnIndexOrThrow("status_message")));
            entity.setStatusMode(rosterCursor.getString(rosterCursor.getColumnIndexOrThrow("status_mode")));
            entity.setLastmessage(rosterCursor.getString(rosterCursor.getColumnIndexOrThrow("last_message")));
            entity.setLastDate(rosterCursor.getLong(rosterCursor.getColumnIndexOrThrow("last_date")));
            // A count of 0 hides the red dot in getView; any positive count shows it.
            entity.setNewMessageCounts(rosterCursor.getInt(rosterCursor.getColumnIndexOrThrow("messages")));
            entity.setAvatar(rosterCursor.getString(rosterCursor.getColumnIndexOrThrow("avatar_url")));
            contactList.add(entity);
            rosterCursor.moveToNext();
        }
        rosterCursor.close();
        // Notifying after the loop refreshes the list view once for the whole batch, not once per
        // row.
        notifyDataSetChanged();
    }


    class ViewHolder {
        ImageView ivAvatar;//头像
        ImageView ivRedPoint;
        TextView tvName;//姓名
        TextView tvTime;//最近联系时间
        TextView tvContent;//信息摘要

        /**
         * Stores itself as the view's tag, which is how getView recovers the holder from a
         * recycled convertView.
         */
        public ViewHolder(View view) {
            ivAvatar = (ImageView) view.findViewById(R.id.avatar);
            ivRedPoint = (ImageView) view.findViewById(R.id.iv_red_point);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(this);
        }
    }
}
