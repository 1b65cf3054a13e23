package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

import cn.sytalor.smartmedical.protocol.bean.ServiceOrderBean;

/**
 * 明细 of a paid order's line: its service details (a single service is order type 3, a package 1).
 */
public class ServiceDetailClickListener implements View.OnClickListener {

	private final ServiceOrderDetailActivity activity;
	private final ServiceOrderBean.OrderItem orderItem;

	public ServiceDetailClickListener(ServiceOrderDetailActivity activity, ServiceOrderBean.OrderItem orderItem) {
		this.activity = activity;
		this.orderItem = orderItem;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ServiceDetailPageActivity.class);
		intent.putExtra("serviceRecordId", orderItem.getServiceRecordId());
		intent.putExtra("orderType", orderItem.getFlag() == 1 ? 3 : 1);
		activity.startActivity(intent);
	}
}
