package cn.sytalor.smartmedical.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The search words of a service log list (or of the service search) changed: the list is asked
 * again with them. The hospital list's name box: each change searches again, from page 1.
 */
public class SearchTextWatcher implements TextWatcher {

	private ServiceHistoryActivity history;
	private RemoteDiagnosisResultActivity results;
	private ServiceSearchFragement search;
	private HospitalFragment hospitals;

	public SearchTextWatcher(ServiceHistoryActivity activity) {
		this.history = activity;
	}

	public SearchTextWatcher(RemoteDiagnosisResultActivity activity) {
		this.results = activity;
	}

	public SearchTextWatcher(ServiceSearchFragement search) {
		this.search = search;
	}

	public SearchTextWatcher(HospitalFragment fragment) {
		this.hospitals = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (hospitals != null) {
			hospitals.searchHospitals(s.toString(), hospitals.province, hospitals.city, hospitals.district,
					hospitals.rank, 20, 1);
		} else if (search != null) {
			ServicesCallback.reload(search);
		} else if (history != null) {
			history.requestHistory(s.toString(), history.typeFilter, history.keyword, "", history.beginDate,
					history.endDate, 20, 1);
		} else {
			results.searchServices(s.toString(), results.typeFilter, results.statusFilter, results.beginDate,
					results.endDate, 20, 1);
		}
	}
}
