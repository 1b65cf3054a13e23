/*
 * A tap on a service order row opens ServiceOrderDetailActivity with the whole order bean.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.protocol.bean.ServiceOrderBean;

/**
 * A service order tapped: its detail.
 */
public class OrderItemClickListener implements AdapterView.OnItemClickListener {

	private final ServiceOrderActivity activity;

	public OrderItemClickListener(ServiceOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the parent rather than by index into the orders list.
		Object order = parent.getItemAtPosition(position);
		// Only a ServiceOrderBean opens the detail; a null or any other item is ignored.
		if (order instanceof ServiceOrderBean) {
			Intent intent = new Intent(activity, ServiceOrderDetailActivity.class);
			intent.putExtra("serviceOrder", (ServiceOrderBean) order);
			activity.startActivity(intent);
		}
	}
}
