/*
 * Shows the free question history in the platform's two-line list row. The first line joins
 * illness type and question; the second joins apply time and the state's word from
 * HistoryAdapter.STATES.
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

/**
 * The free questions of the history: illness type and question, when, and the state.
 */
public class FreeAskHistoryAdapter extends BaseAdapter {

	private final Context context;
	private List<FreeAskRecord> records = new ArrayList<FreeAskRecord>();

	/**
	 * Only the context is kept; it inflates the rows.
	 */
	public FreeAskHistoryAdapter(Context context, FreeAskHistoryActivity activity) {
		this.context = context;
	}

	public void setData(List<FreeAskRecord> records) {
		// A null list becomes an empty one, so getCount gives 0 instead of failing.
		this.records = records == null ? new ArrayList<FreeAskRecord>() : records;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public FreeAskRecord getItem(int position) {
		return records.get(position);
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
		// state indexes HistoryAdapter.STATES directly, so a value outside that array's range
		// makes the bind throw.
		FreeAskRecord record = records.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(record.illnessTypeName + "  " + record.problem);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(record.applyTime + "  " + HistoryAdapter.STATES[record.state]);
		return convertView;
	}
}
