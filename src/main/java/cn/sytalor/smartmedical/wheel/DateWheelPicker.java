/*
 * Sets the year, month and day NumberPickers of a date dialog to today. The year and month pickers
 * call back into onValueChange, which resets the day picker's maximum to the length of the chosen
 * month. The getters read the pickers' current values; month is 1 to 12.
 */
package cn.sytalor.smartmedical.wheel;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import cn.sytalor.smartmedical.R;

import java.util.Calendar;

/**
 * The year, month and day wheels of a DateWheelDialog, on today; the day wheel follows the
 * chosen month's length.
 */
public class DateWheelPicker implements NumberPicker.OnValueChangeListener {

	private final NumberPicker year;
	private final NumberPicker month;
	private final NumberPicker day;

	public DateWheelPicker(View view) {
		year = (NumberPicker) view.findViewById(R.id.wheel_year);
		month = (NumberPicker) view.findViewById(R.id.wheel_month);
		day = (NumberPicker) view.findViewById(R.id.wheel_day);
		Calendar today = Calendar.getInstance();
		// The year wheel offers only last year, this year and next year.
		year.setMinValue(today.get(Calendar.YEAR) - 1);
		year.setMaxValue(today.get(Calendar.YEAR) + 1);
		year.setValue(today.get(Calendar.YEAR));
		month.setMinValue(1);
		month.setMaxValue(12);
		month.setValue(today.get(Calendar.MONTH) + 1);
		day.setMinValue(1);
		// Called once by hand, so the day wheel's maximum fits this month before today's day is
		// set into it.
		onValueChange(month, 0, month.getValue());
		day.setValue(today.get(Calendar.DAY_OF_MONTH));
		year.setOnValueChangedListener(this);
		month.setOnValueChangedListener(this);
	}

	/** Each wheel takes a third of the activity's screen width. */
	public void setListener(Activity activity) {
		int width = activity.getWindowManager().getDefaultDisplay().getWidth() / 3;
		year.getLayoutParams().width = width;
		month.getLayoutParams().width = width;
		day.getLayoutParams().width = width;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		Calendar c = Calendar.getInstance();
		// The clear drops the current time fields, so only the date set below counts.
		c.clear();
		c.set(year.getValue(), month.getValue() - 1, 1);
		// For February 2024 this gives 29, for April 30. The day wheel has no listener of its own,
		// so only year and month changes land here.
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public int getYear() {
		return year.getValue();
	}

	public int getMonth() {
		return month.getValue();
	}

	public int getDay() {
		return day.getValue();
	}
}
