package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * The blood pressure screen's guide button: the blood pressure meter's use guide.
 */
public class NavButtonClickListener implements View.OnClickListener {

	private final BloodPressureActivity activity;

	public NavButtonClickListener(BloodPressureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, GuidActivity.class).putExtra("type", 1));
	}
}
