package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * The back button of an order's service details opened after a payment: my service orders, then
 * this one closes.
 */
public class DetailBackClickListener implements View.OnClickListener {

	private final ServiceDetailPageActivity activity;

	public DetailBackClickListener(ServiceDetailPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ServiceOrderActivity.class));
		activity.finish();
	}
}
