package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * The urine analysis history. The screen reads no urine analyses, so it holds no rows, and the
 * column header above the list stays hidden.
 */
public class HistoryListAdapter extends BaseAdapter {

	public HistoryListAdapter(Context context, LinearLayout header) {
		header.setVisibility(View.GONE);
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
