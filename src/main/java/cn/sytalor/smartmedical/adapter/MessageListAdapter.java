package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.sytalor.smartmedical.db.SystemMessageProvider;
import cn.sytalor.smartmedical.db.SystemMessageProvider.SystemMessageConstants;
import cn.sytalor.smartmedical.util.DateUtil;

/**
 * System messages of the types given (all types for none) and, when a tag is given (a hospital's
 * id for its notices), of that tag, newest first; unread ones in bold.
 */
public class MessageListAdapter extends BaseAdapter {

	/** One system message as the list shows it. */
	public static class Message {
		String id;
		String title;
		String message;
		long date;
		boolean read;

		public String getId() {
			return id;
		}
	}

	private final Context context;
	private final String[] types;
	private final String tagId;
	private final List<Message> messages = new ArrayList<Message>();

	public MessageListAdapter(Context context, String[] types, String userId, int flags, String tagId) {
		this.context = context;
		this.types = types;
		this.tagId = tagId;
		reload();
	}

	public void reload() {
		StringBuilder where = new StringBuilder("1=1");
		List<String> args = new ArrayList<String>();
		if (types != null && types.length > 0) {
			where.append(" AND type IN (");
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
		messages.clear();
		Cursor cursor = context.getContentResolver().query(SystemMessageProvider.CONTENT_URI, null,
				where.toString(), args.toArray(new String[0]), SystemMessageConstants.DEFAULT_SORT_ORDER);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Message m = new Message();
				m.id = cursor.getString(cursor.getColumnIndex(SystemMessageConstants._ID));
				m.title = cursor.getString(cursor.getColumnIndex(SystemMessageConstants.TITLE));
				m.message = cursor.getString(cursor.getColumnIndex(SystemMessageConstants.MESSAGE));
				m.date = cursor.getLong(cursor.getColumnIndex(SystemMessageConstants.DATE));
				m.read = cursor.getInt(cursor.getColumnIndex(SystemMessageConstants.DELIVERY_STATUS))
						== SystemMessageConstants.DS_SENT_OR_READ;
				messages.add(m);
			}
			cursor.close();
		}
		notifyDataSetChanged();
	}

	public Message getMessage(int position) {
		return messages.get(position);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Message m = messages.get(position);
		TextView title = (TextView) convertView.findViewById(android.R.id.text1);
		title.setText(m.title);
		title.getPaint().setFakeBoldText(!m.read);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(
				(m.date > 0 ? DateUtil.formatTime(m.date) + "  " : "") + (m.message == null ? "" : m.message));
		return convertView;
	}
}
