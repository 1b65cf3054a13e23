package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.protocol.bean.ServiceBean;
import cn.sytalor.smartmedical.protocol.bean.ServiceHistoryBean;

/**
 * A service of a department's or doctor's list tapped: chosen for the order, or no more. A remote
 * diagnosis result tapped: its detail.
 */
public class ServiceItemClickListener implements AdapterView.OnItemClickListener {

	private final BaseServiceFragment fragment;
	private final RemoteDiagnosisResultActivity results;

	public ServiceItemClickListener(BaseServiceFragment fragment) {
		this.fragment = fragment;
		this.results = null;
	}

	public ServiceItemClickListener(RemoteDiagnosisResultActivity results) {
		this.fragment = null;
		this.results = results;
	}

	/** The chat of a service log with its doctor: the service's state and evaluation. */
	static Intent chat(Context context, ServiceHistoryBean log) {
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
		if (results != null && item instanceof ServiceHistoryBean) {
			Intent detail = new Intent(results, RemoteDiagnosisDetailActivity.class);
			results.startActivity(detail.putExtra("serviceLogId", ((ServiceHistoryBean) item).getServiceLogId()));
			return;
		}
		if (item instanceof ServiceBean) {
			fragment.adapter.toggle((ServiceBean) item);
		}
	}
}
