/*
 * Turns the confirming activity's services list into a typed list and submits it as a service
 * order or a package order. The order type chooses the cast and the submit call. Any other type
 * does nothing.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.sytalor.smartmedical.protocol.bean.PackageServiceBean;
import cn.sytalor.smartmedical.protocol.bean.ServiceBean;

/**
 * 提交订单: the services (type 1) or packages (type 2) are bought from their provider.
 */
public class ConfirmSubmitClickListener implements View.OnClickListener {

	private final ServiceOrderConfirmActivity activity;

	public ConfirmSubmitClickListener(ServiceOrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// In either branch the list must hold at least one entry, since the first one's account or
		// name is passed along; each entry must be of the type the order type names, or the cast
		// fails.
		if (activity.orderType == 1) {
			List<ServiceBean> services = new ArrayList<ServiceBean>();
			for (Object o : activity.services) {
				services.add((ServiceBean) o);
			}
			// The first service's account is given for the whole order.
			activity.submitServiceOrder(services.get(0).getAccount(), services);
		} else if (activity.orderType == 2) {
			List<PackageServiceBean> packages = new ArrayList<PackageServiceBean>();
			for (Object o : activity.services) {
				packages.add((PackageServiceBean) o);
			}
			// For packages, the first package's name goes in the place where services pass an
			// account.
			activity.submitPackageOrder(packages.get(0).getName(), packages);
		}
	}
}
