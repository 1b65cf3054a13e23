/*
 * Serves two screens. Built for the free-question screen, it lists HistoryItem rows in the
 * platform's two-line layout. Built for the cholesterol screen, it hands every call to a
 * HistoryRecordAdapter. Whether records is null decides which, and the selection methods call
 * records, so they belong to the second form.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The free questions asked: illness type and question, when, and the state. For the cholesterol
 * screen, its history rows (as the uric acid history lists them).
 */
public class HistoryAdapter extends BaseAdapter {

	/**
	 * Indexed by HistoryItem.statusLabel, which must be 0, 1 or 2.
	 */
	static final String[] STATES = {"已结束", "待回复", "处理中"};

	private final Context context;
	private List<HistoryItem> items = new ArrayList<HistoryItem>();
	/**
	 * Set only by the cholesterol constructor and never changed afterwards.
	 */
	private HistoryRecordAdapter records;

	public HistoryAdapter(Context context, FreeAskActivity activity) {
		this.context = context;
	}

	public HistoryAdapter(Context context, CholesterolActivity activity,
			List<Map<String, Object>> items, int resource, String[] from, int[] to) {
		this.context = context;
		this.records = new HistoryRecordAdapter(context, activity, items, resource, from, to);
	}

	public void resetSelection() {
		records.resetSelection();
	}

	public void toggle(int position) {
		records.toggle(position);
		notifyDataSetChanged();
	}

	public void selectAll(boolean all) {
		records.selectAll(all);
		notifyDataSetChanged();
	}

	public ArrayList<String> getSelectedIds() {
		return records.getSelectedIds();
	}

	public void updateItems(List<HistoryItem> items) {
		// The list is copied, so later changes to the caller's list do not show until the next
		// update.
		this.items = new ArrayList<HistoryItem>(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// In the cholesterol form the count, the items and the rows all come from records, and
		// items is ignored.
		if (records != null) {
			return records.getCount();
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return records != null ? records.getItem(position) : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (records != null) {
			return records.getView(position, convertView, parent);
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		HistoryItem item = items.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.illnessTypeName + "  " + item.problem);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.applyTime + "  " + STATES[item.statusLabel]);
		return convertView;
	}
}
