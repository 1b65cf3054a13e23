/*
 * Dismisses the given blood pressure entry dialog on click. The activity argument is not stored.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * The blood pressure entry dialog's cancel button.
 */
public class InputCancelListener2 implements View.OnClickListener {

	private final AlertDialog dialog;

	public InputCancelListener2(BloodPressureActivity activity, AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
