package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * The feedback's send button: the text typed goes to the platform.
 */
public class SuggestClickListener implements View.OnClickListener {

	private final SuggestFeedbackActivity activity;

	public SuggestClickListener(SuggestFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendFeedback(activity.inputEditText.getText().toString().trim());
	}
}
