package cn.sytalor.smartmedical.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A blood glucose is typed with one decimal at most: further decimals are dropped.
 */
public class GlucoseTextWatcher implements TextWatcher {

	public GlucoseTextWatcher(BloodGlucoseActivity activity) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int dot = s.toString().indexOf('.');
		if (dot >= 0 && s.length() > dot + 2) {
			s.delete(dot + 2, s.length());
		}
	}
}
