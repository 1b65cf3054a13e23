package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * The cart button of a mall service's detail: the shopping cart, as a good's detail opens it.
 */
public class ShopCarClickListener implements View.OnClickListener {

	private final HealthyMallServiceMoreListItemInfoActivity activity;

	public ShopCarClickListener(HealthyMallServiceMoreListItemInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ShoppingCartActivity.class));
	}
}
