/*
 * Dismisses the AlertDialog passed to the constructor when the view it is set on is clicked, and
 * does nothing else.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * The cholesterol entry dialog's cancel button.
 */
public class DialogCancelListener implements View.OnClickListener {

	private final AlertDialog dialog;

	public DialogCancelListener(CholesterolActivity activity, AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
