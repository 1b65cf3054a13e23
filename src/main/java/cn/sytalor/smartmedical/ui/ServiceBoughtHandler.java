package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The bought services' update tick: the list is asked again (without the mask).
 */
public class ServiceBoughtHandler extends Handler {

	private final ServiceBoughtFragment fragment;

	public ServiceBoughtHandler(ServiceBoughtFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.isAdded()) {
			fragment.loadServices(fragment.serviceType, 20, 1, false);
		}
	}
}
