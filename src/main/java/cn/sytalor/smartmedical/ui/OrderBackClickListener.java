package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * The back button of my service orders opened after a payment: the home screen, then this one closes.
 */
public class OrderBackClickListener implements View.OnClickListener {

	private final ServiceOrderActivity activity;

	public OrderBackClickListener(ServiceOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
