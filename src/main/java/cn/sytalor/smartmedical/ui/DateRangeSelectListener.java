package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.widget.CalendarDialog;

/**
 * A range of days picked for the free question history: shown, and the history read for it.
 */
public class DateRangeSelectListener implements CalendarDialog.OnSelectListener {

	private final FreeAskHistoryActivity activity;

	public DateRangeSelectListener(FreeAskHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(String beginDate, String endDate) {
		activity.startDate = beginDate;
		activity.endDate = endDate;
		activity.updateDateText();
		activity.loadHistory();
	}
}
