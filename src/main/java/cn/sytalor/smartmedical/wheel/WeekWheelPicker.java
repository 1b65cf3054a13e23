package cn.sytalor.smartmedical.wheel;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import cn.sytalor.smartmedical.R;

/** The pregnancy week (0-42) and day (0-6) wheels of a WeekWheelDialog. */
public class WeekWheelPicker {

	private final NumberPicker week;
	private final NumberPicker day;

	public WeekWheelPicker(View view) {
		week = (NumberPicker) view.findViewById(R.id.wheel_week);
		day = (NumberPicker) view.findViewById(R.id.wheel_day);
		week.setMinValue(0);
		week.setMaxValue(42);
		day.setMinValue(0);
		day.setMaxValue(6);
	}

	/** Each wheel takes half of the activity's screen width. */
	public void setListener(Activity activity) {
		int width = activity.getWindowManager().getDefaultDisplay().getWidth() / 2;
		week.getLayoutParams().width = width;
		day.getLayoutParams().width = width;
	}

	public int getWeek() {
		return week.getValue();
	}

	public int getDay() {
		return day.getValue();
	}
}
