package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * The blood glucose screen's guide button: the glucometer's use guide.
 */
public class AddButtonListener implements View.OnClickListener {

	private final BloodGlucoseActivity activity;

	public AddButtonListener(BloodGlucoseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, GuidActivity.class).putExtra("type", 2));
	}
}
