package cn.sytalor.smartmedical.ui;

import android.widget.CompoundButton;

/**
 * The blood pressure history's "all" box: checks or clears every record.
 */
public class CheckAllChangeListener implements CompoundButton.OnCheckedChangeListener {

	private final BloodPressureActivity activity;

	public CheckAllChangeListener(BloodPressureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.historyAdapter.selectAll(isChecked);
	}
}
