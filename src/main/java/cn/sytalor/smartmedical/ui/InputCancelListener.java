package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * The blood glucose entry dialog's cancel: closes it.
 */
public class InputCancelListener implements View.OnClickListener {

	private final AlertDialog dialog;

	public InputCancelListener(BloodGlucoseActivity activity, AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
