/*
 * Forwards the select-all box's state to the record adapter of the one screen it was built for:
 * uric acid, cholesterol or blood coagulation.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.CompoundButton;

/**
 * The uric acid, cholesterol or blood coagulation history's "all" box: checks or clears every record.
 */
public class CheckAllListener implements CompoundButton.OnCheckedChangeListener {

	private final UricAcidActivity activity;
	private CholesterolActivity cholesterol;
	private BloodCoagulationActivity coagulation;

	public CheckAllListener(UricAcidActivity activity) {
		this.activity = activity;
	}

	public CheckAllListener(CholesterolActivity cholesterol) {
		// Chaining with a null uric acid screen leaves activity null, so onCheckedChanged must
		// find cholesterol or coagulation set before it falls back to activity.
		this((UricAcidActivity) null);
		this.cholesterol = cholesterol;
	}

	public CheckAllListener(BloodCoagulationActivity coagulation) {
		this((UricAcidActivity) null);
		this.coagulation = coagulation;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The screens are checked in order: coagulation, cholesterol, then uric acid. Each early
		// return stops the fall-through to activity.
		if (coagulation != null) {
			coagulation.recordAdapter.selectAll(isChecked);
			return;
		}
		if (cholesterol != null) {
			cholesterol.historyAdapter.selectAll(isChecked);
			return;
		}
		activity.recordAdapter.selectAll(isChecked);
	}
}
