package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.widget.StatusPopupMenu;

/**
 * A state chosen for my reservations: shown, and the filter (none for the first, 全部).
 */
public class StatusSelectListener2 implements StatusPopupMenu.OnStatusSelectListener {

	private final MyReservationActivity activity;

	public StatusSelectListener2(MyReservationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusSelect(int index, String status) {
		activity.showStateView.setText(status);
		activity.statusFilter = index == 0 ? null : String.valueOf(index);
	}
}
