package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.widget.StatusPopupMenu;

/**
 * A state chosen for my applications: shown, and the filter (-1 for the first, 全部).
 */
public class StatusSelectListener implements StatusPopupMenu.OnStatusSelectListener {

	private final MyApplicationActivity activity;

	public StatusSelectListener(MyApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusSelect(int index, String status) {
		activity.showStateText.setText(status);
		activity.status = index - 1;
		activity.requestApplications(activity.calendarText.getText().toString().replaceAll("/", "-"),
				activity.status, 20, 1);
	}
}
