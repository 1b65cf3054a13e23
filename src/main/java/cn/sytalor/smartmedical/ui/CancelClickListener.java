/*
 * Dismisses the data entry dialog it was built with. The three constructors differ only in the
 * screen type they accept.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * The temperature, uric acid or blood coagulation entry dialog's cancel button.
 */
public class CancelClickListener implements View.OnClickListener {

	/**
	 * This is the only state kept; the activity arguments are not stored.
	 */
	private final AlertDialog dialog;

	public CancelClickListener(TemperatureActivity activity, AlertDialog dialog) {
		this.dialog = dialog;
	}

	public CancelClickListener(BloodCoagulationActivity activity, AlertDialog dialog) {
		this.dialog = dialog;
	}

	public CancelClickListener(UricAcidActivity activity, AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
