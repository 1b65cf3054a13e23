/*
 * Lists the signed-in user's home visiting service reservations in a pull-to-refresh list.
 * onCreate sets up an empty list and adapter, then requests the first page from the server and
 * registers VisitingServiceCallback for the reply.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.platform.GetHomeServiceBooksMessage;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MyVisitingServiceActivity extends RequireLoginActivity {
	
	@InjectView(R.id.service_list) PullToRefreshListView serviceList;
	
	List<GetHomeServiceBooksMessage.VisitingService> visitingServices;
	VisitingServiceAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_visiting_service);
		setTitle(R.string.visiting_service_reservation);
		// Runs before loadReservations, so the list and adapter exist by the time the request goes
		// out.
		initAdapter();
		// Sends empty medical-type and order-type strings, 20 items per page, page 1.
		loadReservations("", "", 20, 1);
	}
	
	private void initAdapter() {
		visitingServices = new ArrayList<GetHomeServiceBooksMessage.VisitingService>();
		adapter = new VisitingServiceAdapter(MyVisitingServiceActivity.this, visitingServices);
		serviceList.setAdapter(adapter);
	}
	
	private void loadReservations(String medicalType, String orderType, int size, int currentPage) {
		// Each call makes a fresh client with its own response listener.
		HttpRequest request = new HttpRequest(this, true);
		request.send("/hrs/servlet/searchHomeServiceBooksByUser", new GetHomeServiceBooksMessage(medicalType, orderType, size, currentPage));
		request.setResponseListener(new VisitingServiceCallback(this));
	}
}
