package cn.sytalor.smartmedical.wheel;

import android.app.Dialog;
import android.content.Context;

import cn.sytalor.smartmedical.R;

/** A dialog with the pregnancy week and day wheels (timePicker1) and an OK button. */
public class WeekWheelDialog extends Dialog {

	public WeekWheelDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.week_wheel_dialog);
	}
}
