package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.widget.CalendarDialog;

/**
 * A range of days picked for the remote diagnosis results: shown, and the results asked again.
 */
public class CalendarSelectListener implements CalendarDialog.OnSelectListener {

	private final RemoteDiagnosisResultActivity activity;

	public CalendarSelectListener(RemoteDiagnosisResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(String beginDate, String endDate) {
		activity.beginDate = beginDate;
		activity.endDate = endDate;
		activity.beginTime.setText(beginDate);
		activity.endTime.setText(endDate);
		activity.searchServices(activity.searchInput.getText().toString(), activity.typeFilter, activity.statusFilter,
				beginDate, endDate, 20, 1);
	}
}
