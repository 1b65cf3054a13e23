/*
 * After each edit of the free question, shows the text's length followed by 字.
 */
package cn.sytalor.smartmedical.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The free question typed: how many words it has is shown.
 */
public class InputTextWatcher implements TextWatcher {

	private final FreeAskActivity activity;

	public InputTextWatcher(FreeAskActivity activity) {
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
		// length() counts UTF-16 chars, so typing 你好吗 shows 3字, and a character outside the Basic
		// Multilingual Plane counts as 2.
		activity.inputTipsText.setText(s.length() + "字");
	}
}
