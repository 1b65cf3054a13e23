package cn.sytalor.smartmedical.ui;

import android.widget.CompoundButton;

/**
 * The uric acid history's "all" box: checks or clears every record.
 */
public class CheckAllListener implements CompoundButton.OnCheckedChangeListener {

	private final UricAcidActivity activity;

	public CheckAllListener(UricAcidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.recordAdapter.selectAll(isChecked);
	}
}
