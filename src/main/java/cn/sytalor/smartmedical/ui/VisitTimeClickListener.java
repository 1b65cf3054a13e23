package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * The application's visit day: opens the date picker.
 */
public class VisitTimeClickListener implements View.OnClickListener {

	private final ApplicationActivity activity;

	public VisitTimeClickListener(ApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDatePicker();
	}
}
