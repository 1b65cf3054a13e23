/*
 * Reruns the hospital search after each edit of the name box, passing the typed text together with
 * the activity's current province, city, rank and area filters, so the name and the picked filters
 * go into one query.
 */
package cn.sytalor.smartmedical.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The find-hospital screen's name box: each change searches again, from page 1.
 */
public class HospitalSearchTextWatcher implements TextWatcher {

	private final MedicalHospitalActivity activity;

	public HospitalSearchTextWatcher(MedicalHospitalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every call asks for page 1 with 20 results a page, so a changed name never continues
		// from an older page.
		activity.searchHospitals(s.toString(), activity.selectedProvince, activity.selectedCity,
				activity.selectedRank, activity.selectedArea, 20, 1);
	}
}
