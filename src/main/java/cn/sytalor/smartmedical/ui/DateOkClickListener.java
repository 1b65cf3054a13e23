package cn.sytalor.smartmedical.ui;

import android.view.View;

/** A date chosen on the fetal heart screen: the due date, or the day of the recordings shown. */
public class DateOkClickListener implements View.OnClickListener {

	private final JumperActivity activity;
	private final String tag;

	public DateOkClickListener(JumperActivity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onClick(View v) {
		String year = String.valueOf(activity.timePicker.getYear());
		String month = String.format("%02d", activity.timePicker.getMonth());
		String day = String.format("%02d", activity.timePicker.getDay());
		if ("chooseDueDate".equals(tag)) {
			activity.yearText.setText(year);
			activity.monthText.setText(month);
			activity.calendarDayText.setText(day);
			activity.dueDate = year + "-" + month + "-" + day;
		} else {
			activity.historyDateText.setText(year + "-" + month + "-" + day);
		}
		activity.dateDialog.dismiss();
	}
}
