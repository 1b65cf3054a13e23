/*
 * Opens the page of whoever provides an order item: the doctor when one is set, else the hospital.
 * An item with neither does nothing on tap.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

import cn.sytalor.smartmedical.protocol.bean.ServiceOrderBean;

/**
 * The provider of an order's line tapped: the doctor's page, or the hospital's home page.
 */
public class ProviderNameClickListener implements View.OnClickListener {

	private final ServiceOrderDetailActivity activity;
	private final ServiceOrderBean.OrderItem orderItem;

	public ProviderNameClickListener(ServiceOrderDetailActivity activity, ServiceOrderBean.OrderItem orderItem) {
		this.activity = activity;
		this.orderItem = orderItem;
	}

	@Override
	public void onClick(View v) {
		// The doctor is checked first, so an item that carries both opens the doctor's page.
		if (orderItem.getDoctor() != null) {
			activity.startActivity(new Intent(activity, DoctorActivity.class).putExtra("doctor", orderItem.getDoctor()));
		} else if (orderItem.getHospital() != null) {
			// The cast picks the Parcelable overload of putExtra.
			activity.startActivity(new Intent(activity, HospitalHomeActivity.class).putExtra("hospital",
					(android.os.Parcelable) orderItem.getHospital()));
		}
	}
}
