/*
 * On the dialog's OK click, copies the picker's week and day into the list screen's fields,
 * refreshes its checkup text from loadUserMenu, then closes the dialog.
 */
package org.quanevan.sound;

import android.view.View;

import cn.sytalor.smartmedical.wheel.WeekWheelDialog;
import cn.sytalor.smartmedical.wheel.WeekWheelPicker;

/** The pregnancy week and day chosen: the list screen keeps and shows them. */
public class WeekDialogOkListener implements View.OnClickListener {

	private final FetusListActivity activity;
	private final WeekWheelPicker picker;
	private final WeekWheelDialog dialog;

	public WeekDialogOkListener(FetusListActivity activity, WeekWheelPicker picker, WeekWheelDialog dialog) {
		this.activity = activity;
		this.picker = picker;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The fields are written before loadUserMenu runs, so the text it builds can read the new
		// week and day.
		activity.pregnancyWeeks = picker.getWeek();
		activity.pregnancyDays = picker.getDay();
		activity.checkupText.setText(activity.loadUserMenu());
		dialog.dismiss();
	}
}
