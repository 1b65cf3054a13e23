package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.widget.StatusPopupMenu;

/**
 * The state chosen: my reservations of the month shown are asked again with it.
 */
public class StatusConfirmListener implements StatusPopupMenu.OnStatusConfirmListener {

	private final MyReservationActivity activity;

	public StatusConfirmListener(MyReservationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusConfirm() {
		activity.statusCheck.setChecked(false);
		activity.requestReservations(activity.calendarText.getText().toString().replaceAll("/", "-"),
				activity.statusFilter, 20, 1);
	}
}
