package cn.sytalor.smartmedical.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The description of a remote diagnosis request typed: how many words it has is shown.
 */
public class InputTextWatcher2 implements TextWatcher {

	private final RemoteDiagnosisActionActivity activity;

	public InputTextWatcher2(RemoteDiagnosisActionActivity activity) {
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
		activity.inputTipsTv.setText(s.length() + "字");
	}
}
