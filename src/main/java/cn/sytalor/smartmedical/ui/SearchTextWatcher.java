package cn.sytalor.smartmedical.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The hospital list's name box: each change searches again, from page 1.
 */
public class SearchTextWatcher implements TextWatcher {

	private final HospitalFragment fragment;

	public SearchTextWatcher(HospitalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.searchHospitals(s.toString(), fragment.province, fragment.city, fragment.district,
				fragment.rank, 20, 1);
	}
}
