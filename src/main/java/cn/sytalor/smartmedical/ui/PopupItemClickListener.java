package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.adapter.PopupListAdapter;

/**
 * An evaluation state chosen for the remote diagnosis results (全部 clears it; 未评价 0, 已评价 1,
 * 未处理 2): the results are asked again with it.
 */
public class PopupItemClickListener implements AdapterView.OnItemClickListener {

	private final RemoteDiagnosisResultActivity activity;
	private final PopupListAdapter<String> adapter;

	public PopupItemClickListener(RemoteDiagnosisResultActivity activity, PopupListAdapter<String> adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setSelectedPosition(position);
		activity.statusPopup.dismiss();
		activity.statusFilter = position == 0 ? "" : String.valueOf(position - 1);
		activity.searchServices(activity.searchInput.getText().toString(), activity.typeFilter, activity.statusFilter,
				activity.beginDate, activity.endDate, 20, 1);
	}
}
