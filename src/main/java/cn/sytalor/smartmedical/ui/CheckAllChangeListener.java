/*
 * Forwards the select-all box's state to the history adapter of the screen it was built for, blood
 * pressure or temperature.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.CompoundButton;

/**
 * The blood pressure or temperature history's "all" box: checks or clears every record.
 */
public class CheckAllChangeListener implements CompoundButton.OnCheckedChangeListener {

	private final BloodPressureActivity activity;
	private final TemperatureActivity temperature;

	public CheckAllChangeListener(BloodPressureActivity activity) {
		this.activity = activity;
		this.temperature = null;
	}

	public CheckAllChangeListener(TemperatureActivity temperature) {
		this.activity = null;
		this.temperature = temperature;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each constructor sets exactly one of the two screens, so a non-null temperature picks it
		// and otherwise the blood pressure screen is used.
		if (temperature != null) {
			temperature.adapter.selectAll(isChecked);
		} else {
			activity.historyAdapter.selectAll(isChecked);
		}
	}
}
