package cn.sytalor.smartmedical.wheel;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridView;

/**
 * A month's page of the calendar: seven columns, a week a row.
 */
public class WheelGridView extends GridView {

	public WheelGridView(Context context) {
		super(context);
		setNumColumns(7);
		setGravity(Gravity.CENTER);
		setVerticalSpacing(1);
		setHorizontalSpacing(1);
	}
}
