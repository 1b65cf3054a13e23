/*
 * One row-tap listener serves three screens: each constructor sets one owner field to its argument
 * and the other two to null, and onItemClick tests them in order. A search row's
 * ServiceNotBoughtBean is copied into a ServiceBean through a Gson JsonObject and sent to
 * ServiceDetailActivity. A result row's ServiceHistoryBean opens its remote-diagnosis detail by
 * log id, and a ServiceBean row toggles its choice in the fragment's adapter. The static chat
 * helper builds the chat intent for a service log.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.protocol.bean.ServiceBean;
import cn.sytalor.smartmedical.protocol.bean.ServiceHistoryBean;
import cn.sytalor.smartmedical.protocol.bean.ServiceNotBoughtBean;

/**
 * A service of a department's or doctor's list tapped: chosen for the order, or no more. A remote
 * diagnosis result tapped: its detail. A service found tapped: the service's detail, to buy it.
 */
public class ServiceItemClickListener implements AdapterView.OnItemClickListener {

	private final BaseServiceFragment fragment;
	private final RemoteDiagnosisResultActivity results;
	private final ServiceSearchFragement search;

	public ServiceItemClickListener(BaseServiceFragment fragment) {
		this.fragment = fragment;
		this.results = null;
		this.search = null;
	}

	public ServiceItemClickListener(RemoteDiagnosisResultActivity results) {
		this.fragment = null;
		this.results = results;
		this.search = null;
	}

	public ServiceItemClickListener(ServiceSearchFragement search) {
		this.fragment = null;
		this.results = null;
		this.search = search;
	}

	/** The chat of a service log with its doctor: the service's state and evaluation. */
	static Intent chat(Context context, ServiceHistoryBean log) {
		// The provider's account becomes the intent's data URI; both status values are stringified
		// before being put.
		Intent intent = new Intent(context, ChatActivity.class);
		intent.setData(Uri.parse(log.getServiceProviderAccount()));
		intent.putExtra("type", "ordinary");
		intent.putExtra("alias", log.getHsDoctorName());
		intent.putExtra("avatar", log.getHsDoctorHeadImage());
		intent.putExtra("service_id", log.getServiceLogId());
		intent.putExtra("service_type", log.getServiceLogType());
		intent.putExtra("service_status", String.valueOf(log.getServiceStatus()));
		intent.putExtra("service_evaluate_status", String.valueOf(log.getEvaluateStatus()));
		intent.putExtra("service_evaluate_star", log.getEvaluationStar());
		return intent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// The search branch is checked first, so a ServiceNotBoughtBean row on the search screen
		// opens the detail and returns.
		if (search != null && item instanceof ServiceNotBoughtBean) {
			ServiceNotBoughtBean found = (ServiceNotBoughtBean) item;
			// fromJson matches these property names to ServiceBean's fields; price and oriPrice
			// are put as strings.
			com.google.gson.JsonObject service = new com.google.gson.JsonObject();
			service.addProperty("hosSerId", found.getHosSerId());
			service.addProperty("code", found.getServiceId());
			service.addProperty("name", found.getServiceName());
			service.addProperty("price", String.valueOf(found.getPrice()));
			service.addProperty("oriPrice", String.valueOf(found.getOriPrice()));
			service.addProperty("account", found.getAccount());
			Intent detail = new Intent(search.getActivity(), ServiceDetailActivity.class);
			search.startActivity(detail.putExtra("service", new com.google.gson.Gson().fromJson(service, ServiceBean.class)));
			return;
		}
		if (results != null && item instanceof ServiceHistoryBean) {
			Intent detail = new Intent(results, RemoteDiagnosisDetailActivity.class);
			results.startActivity(detail.putExtra("serviceLogId", ((ServiceHistoryBean) item).getServiceLogId()));
			return;
		}
		// Reached when neither branch above matched; the toggle also redraws the row's check mark.
		if (item instanceof ServiceBean) {
			fragment.adapter.toggle((ServiceBean) item);
		}
	}
}
