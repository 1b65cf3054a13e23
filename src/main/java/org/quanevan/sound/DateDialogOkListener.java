/*
 * Copies the picker's year, month and day into the list screen's due-date fields, redraws the text
 * built from them, then closes the dialog.
 */
package org.quanevan.sound;

import android.view.View;

import cn.sytalor.smartmedical.wheel.DateWheelDialog;
import cn.sytalor.smartmedical.wheel.DateWheelPicker;

/** The due date chosen: the list screen keeps and shows it. */
public class DateDialogOkListener implements View.OnClickListener {

	private final FetusListActivity activity;
	private final DateWheelPicker picker;
	private final DateWheelDialog dialog;

	public DateDialogOkListener(FetusListActivity activity, DateWheelPicker picker, DateWheelDialog dialog) {
		this.activity = activity;
		this.picker = picker;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The fields are set before refreshUserMenu runs so the new text uses the new date.
		activity.dueYear = picker.getYear();
		activity.dueMonth = picker.getMonth();
		activity.dueDay = picker.getDay();
		activity.prenatalText.setText(activity.refreshUserMenu());
		dialog.dismiss();
	}
}
