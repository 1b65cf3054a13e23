package cn.sytalor.smartmedical.wheel;

import android.app.Dialog;
import android.content.Context;

import cn.sytalor.smartmedical.R;

/** A dialog with year, month and day wheels (timePicker1) and an OK button. */
public class DateWheelDialog extends Dialog {

	public DateWheelDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.date_wheel_dialog);
	}
}
