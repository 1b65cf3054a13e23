package cn.sytalor.smartmedical.ui;

import android.widget.CompoundButton;

/**
 * The uric acid or cholesterol history's "all" box: checks or clears every record.
 */
public class CheckAllListener implements CompoundButton.OnCheckedChangeListener {

	private final UricAcidActivity activity;
	private CholesterolActivity cholesterol;

	public CheckAllListener(UricAcidActivity activity) {
		this.activity = activity;
	}

	public CheckAllListener(CholesterolActivity cholesterol) {
		this((UricAcidActivity) null);
		this.cholesterol = cholesterol;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (cholesterol != null) {
			cholesterol.historyAdapter.selectAll(isChecked);
			return;
		}
		activity.recordAdapter.selectAll(isChecked);
	}
}
