package cn.sytalor.smartmedical.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A uric acid value is typed with two decimals at most: further decimals are dropped.
 */
public class UricAcidTextWatcher implements TextWatcher {

	public UricAcidTextWatcher(UricAcidActivity activity) {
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
		if (dot >= 0 && s.length() > dot + 3) {
			s.delete(dot + 3, s.length());
		}
	}
}
