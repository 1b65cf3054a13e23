package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * The month picker of my reservations: its title follows the month turned to (年 and 月 only).
 */
public class ReservationDatePickerDialog extends DatePickerDialog {

	public ReservationDatePickerDialog(Context context, MyReservationActivity activity, OnDateSetListener listener,
			int year, int month, int day) {
		super(context, listener, year, month, day);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		setTitle(year + "年" + (month + 1) + "月");
	}
}
