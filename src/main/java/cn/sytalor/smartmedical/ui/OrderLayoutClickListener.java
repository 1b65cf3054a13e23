package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * The state filter of my service orders tapped: its popup opens below it.
 */
public class OrderLayoutClickListener implements View.OnClickListener {

	private final ServiceOrderActivity activity;

	public OrderLayoutClickListener(ServiceOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.statusPopup.showAsDropDown(activity.driverLine);
	}
}
