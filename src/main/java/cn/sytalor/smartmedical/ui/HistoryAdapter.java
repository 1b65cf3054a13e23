package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The free questions asked: illness type and question, when, and the state.
 */
public class HistoryAdapter extends BaseAdapter {

	static final String[] STATES = {"已结束", "待回复", "处理中"};

	private final Context context;
	private List<HistoryItem> items = new ArrayList<HistoryItem>();

	public HistoryAdapter(Context context, FreeAskActivity activity) {
		this.context = context;
	}

	public void updateItems(List<HistoryItem> items) {
		this.items = new ArrayList<HistoryItem>(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public HistoryItem getItem(int position) {
		return items.get(position);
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
		HistoryItem item = items.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.illnessTypeName + "  " + item.problem);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.applyTime + "  " + STATES[item.statusLabel]);
		return convertView;
	}
}
