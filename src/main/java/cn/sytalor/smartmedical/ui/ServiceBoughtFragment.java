/*
 * Shows the user's bought services of one type inside "我的服务". The type comes from the
 * "serviceType" argument. Each onResume loads page 1 of 20 with a loading mask, and
 * ServiceBoughtCallback receives the reply. For type "zx" the adapter's updates start in
 * onViewCreated, and onDestroy calls stopUpdates. The queue receiver is registered on the host
 * activity for three actions in onViewCreated and unregistered in onDestroy.
 */
package cn.sytalor.smartmedical.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.BoughtServiceAdapter;
import cn.sytalor.smartmedical.protocol.client.HospitalListRequest;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.bean.ServiceBoughtBean;
import cn.sytalor.smartmedical.protocol.platform.GetMyBoughtServicesMessage;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 用户在 "我的服务"中查看 已经购买的服务列表
 */
public class ServiceBoughtFragment extends BaseFragment {

	@InjectView(R.id.service_list)
	PullToRefreshListView serviceList;

	@InjectView(R.id.comm_empty)
	private TextView emptyView;

	private HttpRequest requestClient;

	BoughtServiceAdapter boughtAdapter;

	List<ServiceBoughtBean> services;

	String serviceType;

	HospitalListRequest serviceRequestTask;

	/**
	 * Handed to BoughtServiceAdapter in initList; ServiceBoughtHandler is built with this
	 * fragment.
	 */
	Handler handler = new ServiceBoughtHandler(this);

	private BroadcastReceiver queueReceiver = new QueueReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.base_service_bought, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle arguments = getArguments();
		if (arguments != null) {
			serviceType = arguments.getString("serviceType");
		}

		initList();
		// Only "zx" lists start adapter updates, while the stopUpdates call in onDestroy runs for
		// every type.
		if (serviceType.equals("zx")) {
			boughtAdapter.startUpdates();
		}
		registerReceivers();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadServices(serviceType, 20, 1, true);
	}

	public void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		// Listens for queue change, queue finish and remote diagnosis finish; each action string
		// is matched exactly as written.
		intentFilter.addAction("servcie.queue.info.change");
		intentFilter.addAction("service.queue.info.finish");
		intentFilter.addAction("remote.diagnosis.finish");
		getActivity().registerReceiver(queueReceiver, intentFilter);
	}

	@SuppressWarnings("static-access")
	private void initList() {
		services = new ArrayList<ServiceBoughtBean>();
		boughtAdapter = new BoughtServiceAdapter(getActivity(), serviceType,
				services, handler);
		serviceList.setAdapter(boughtAdapter);

		emptyView.setText("没有查询到相关信息");
		serviceList.setEmptyView(emptyView);

		serviceList.setOnRefreshListener(new ServiceBoughtRefreshListener(this));
		serviceList
				.setOnItemClickListener(new ServiceBoughtItemClickListener(this));
	}

	final void loadServices(String serviceType, int pageSize, int pageNo,
			boolean showMask) {
		// Each load builds a new HttpRequest with its own mask setting, and the request is sent
		// before the callback is attached.
		requestClient = new HttpRequest(getActivity(), showMask);
		requestClient.request("/hrs/servlet/searchMyOrderHosServicesByUser",
				new GetMyBoughtServicesMessage(serviceType, pageSize, pageNo));

		requestClient.setCallback(new ServiceBoughtCallback(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		boughtAdapter.stopUpdates();
		getActivity().unregisterReceiver(queueReceiver);
	}
}
