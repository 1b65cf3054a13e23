package cn.sytalor.smartmedical.ui;

import android.widget.CompoundButton;

/**
 * The health records' "all" box: checks or clears every record.
 */
public class CheckAllChangeListener2 implements CompoundButton.OnCheckedChangeListener {

	private final HealthRecordsActivity activity;

	public CheckAllChangeListener2(HealthRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.adapter.selectAll(isChecked);
	}
}
