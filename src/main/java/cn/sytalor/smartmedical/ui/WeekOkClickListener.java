package cn.sytalor.smartmedical.ui;

import android.view.View;

/** The pregnancy week and day chosen: the fetal heart screen shows them. */
public class WeekOkClickListener implements View.OnClickListener {

	private final JumperActivity activity;

	public WeekOkClickListener(JumperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.weekText.setText(String.valueOf(activity.weekTimePicker.getWeek()));
		activity.dayText.setText(String.valueOf(activity.weekTimePicker.getDay()));
		activity.weekDialog.dismiss();
	}
}
