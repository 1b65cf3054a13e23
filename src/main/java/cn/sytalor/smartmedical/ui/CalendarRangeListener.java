package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.widget.CalendarDialog;

/**
 * A range of days picked for the service history: shown, and the list asked again for it.
 */
public class CalendarRangeListener implements CalendarDialog.OnSelectListener {

	private final ServiceHistoryActivity activity;

	public CalendarRangeListener(ServiceHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(String beginDate, String endDate) {
		activity.beginDate = beginDate;
		activity.endDate = endDate;
		activity.beginTimeView.setText(beginDate);
		activity.endTimeView.setText(endDate);
		activity.requestHistory(activity.searchInput.getText().toString(), activity.typeFilter, activity.keyword, "",
				beginDate, endDate, 20, 1);
	}
}
