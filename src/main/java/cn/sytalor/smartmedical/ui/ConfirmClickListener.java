package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The application's message dialog: 确认 closes it.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {

	private final ApplicationActivity activity;

	public ConfirmClickListener(ApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
