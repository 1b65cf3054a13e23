package cn.sytalor.smartmedical.ui;

import android.widget.CompoundButton;

/**
 * The blood glucose history's "all" box: checks or clears every day.
 */
public class CheckAllListener2 implements CompoundButton.OnCheckedChangeListener {

	private final BloodGlucoseActivity activity;

	public CheckAllListener2(BloodGlucoseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.adapter.selectAll(isChecked);
	}
}
