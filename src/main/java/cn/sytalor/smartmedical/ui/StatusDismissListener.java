package cn.sytalor.smartmedical.ui;

import android.widget.PopupWindow;

/**
 * My applications' state list closed: its box is unchecked.
 */
public class StatusDismissListener implements PopupWindow.OnDismissListener {

	private final MyApplicationActivity activity;

	public StatusDismissListener(MyApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.statusCheck.setChecked(false);
	}
}
