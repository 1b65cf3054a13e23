package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

import com.zalvilix.blood.BloodCodeInputActivity;

/**
 * The entry dialog's "measure": the glucometer test, whose reading comes back as request 1.
 */
public class AutoInputListener implements View.OnClickListener {

	private final BloodGlucoseActivity activity;

	public AutoInputListener(BloodGlucoseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, BloodCodeInputActivity.class), 1);
	}
}
