package cn.sytalor.smartmedical.ui;

import android.content.Context;

/**
 * My applications' month picker: the same as my reservations'.
 */
public class MonthPickerDialog extends ReservationDatePickerDialog {

	public MonthPickerDialog(Context context, MyApplicationActivity activity, OnDateSetListener listener,
			int year, int month, int day) {
		super(context, null, listener, year, month, day);
	}
}
