package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The month picker closed: its box is unchecked, so the next tap opens it again.
 */
public class StatusDismissListener2 implements DialogInterface.OnDismissListener {

	private final MyReservationActivity activity;

	public StatusDismissListener2(MyReservationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.calendarCheck.setChecked(false);
	}
}
