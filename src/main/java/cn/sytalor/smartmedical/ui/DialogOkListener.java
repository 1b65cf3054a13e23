package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The registration's message dialog: 确认 closes it.
 */
public class DialogOkListener implements DialogInterface.OnClickListener {

	private final AppointmentActivity activity;

	public DialogOkListener(AppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
