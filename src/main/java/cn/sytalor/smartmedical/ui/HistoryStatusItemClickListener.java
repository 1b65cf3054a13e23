package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.adapter.PopupListAdapter;

/**
 * A state chosen for the service history (the first, 全部, clears it; then state 0, 1 …): the list
 * is asked again with it.
 */
public class HistoryStatusItemClickListener implements AdapterView.OnItemClickListener {

	private final ServiceHistoryActivity activity;
	private final PopupListAdapter adapter;

	public HistoryStatusItemClickListener(ServiceHistoryActivity activity, PopupListAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setSelectedPosition(position);
		activity.statusPopup.dismiss();
		activity.keyword = position == 0 ? "" : String.valueOf(position - 1);
		activity.requestHistory(activity.searchInput.getText().toString(), activity.typeFilter, activity.keyword, "",
				activity.beginDate, activity.endDate, 20, 1);
	}
}
