package cn.sytalor.smartmedical.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The search words of a service log list (or of the service search) changed: the list is asked
 * again with them.
 */
public class SearchTextWatcher implements TextWatcher {

	private final ServiceHistoryActivity history;
	private final RemoteDiagnosisResultActivity results;
	private final ServiceSearchFragement search;

	public SearchTextWatcher(ServiceHistoryActivity activity) {
		this.history = activity;
		this.results = null;
		this.search = null;
	}

	public SearchTextWatcher(RemoteDiagnosisResultActivity activity) {
		this.history = null;
		this.results = activity;
		this.search = null;
	}

	public SearchTextWatcher(ServiceSearchFragement search) {
		this.history = null;
		this.results = null;
		this.search = search;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (search != null) {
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
