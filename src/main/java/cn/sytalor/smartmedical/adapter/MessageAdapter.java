/*
 * Shows feedback messages with two row layouts, chosen by each message's type flag: true uses the
 * left layout, false the right. getItemViewType and getViewTypeCount tell the list view there are
 * two kinds, so it only hands back a recycled row of the same kind. That is why getView picks the
 * layout only when convertView is null.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.SuggestMsgEntity;

import java.util.List;

/**
 * The feedback chat: the product manager's messages on the left, the user's on the right.
 */
public class MessageAdapter extends BaseAdapter {

	private final Context context;
	private final List<SuggestMsgEntity> messages;

	public MessageAdapter(Context context, List<SuggestMsgEntity> messages) {
		this.context = context;
		this.messages = messages;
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
	public int getItemViewType(int position) {
		// 0 goes with the left layout and 1 with the right; both must stay below getViewTypeCount.
		return messages.get(position).getMsgType() ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuggestMsgEntity message = messages.get(position);
		if (convertView == null) {
			// Inflated once per row kind; after that, only the date, name and text are rebound.
			convertView = LayoutInflater.from(context).inflate(message.getMsgType()
					? R.layout.suggest_msg_left_item : R.layout.suggest_msg_right_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.suggest_msg_date)).setText(message.getDate());
		((TextView) convertView.findViewById(R.id.suggest_msg_name)).setText(message.getName());
		((TextView) convertView.findViewById(R.id.suggest_msg_text)).setText(message.getText());
		return convertView;
	}
}
