/*
 * Routes a tap on a bought-service row by the fragment's current serviceType, using the row's bean
 * for the extras of the activity started from the fragment. Rows whose item is not a
 * ServiceBoughtBean do nothing, and neither do service types other than the two handled.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.protocol.bean.ServiceBoughtBean;

/**
 * A bought service tapped: a remote diagnosis (yczd) opens a new request for it; a consultation
 * (zx) one queues for opens its queue.
 */
public class ServiceBoughtItemClickListener implements AdapterView.OnItemClickListener {

	private final ServiceBoughtFragment fragment;

	public ServiceBoughtItemClickListener(ServiceBoughtFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Rows without a ServiceBoughtBean, such as list header rows, return here before the cast.
		if (!(item instanceof ServiceBoughtBean)) {
			return;
		}
		ServiceBoughtBean service = (ServiceBoughtBean) item;
		if ("yczd".equals(fragment.serviceType)) {
			Intent intent = new Intent(fragment.getActivity(), RemoteDiagnosisActionActivity.class);
			fragment.startActivity(intent.putExtra("hsId", service.getHsId()));
		} else if ("zx".equals(fragment.serviceType) && service.getQueueInfo() != null) {
			// Reached only for zx with queue info present; a zx row without queue info falls
			// through, so the tap is ignored and no null queue info is read.
			Intent intent = new Intent(fragment.getActivity(), ServiceQueueingActivity.class);
			intent.putExtra("hsIds", service.getHsId());
			intent.putExtra("serviceCode", "zx");
			intent.putExtra("position", service.getQueueInfo().getPosition());
			intent.putExtra("account", service.getServiceProviderAccount());
			intent.putExtra("name", service.getServiceProviderName());
			intent.putExtra("picUrl", service.getServiceProviderHeadImage());
			intent.putExtra("serviceLogId", service.getQueueInfo().getServiceLogId());
			fragment.startActivity(intent);
		}
	}
}
