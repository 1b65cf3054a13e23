/*
 * Switches the evaluations fragment to its bad-evaluation tab. It sets the shared tab index,
 * highlights that button among the four tab buttons, and reloads the list from the start.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * The evaluations fragment's tab "差评": marked, and the evaluations asked again.
 */
public class BadEvaluateClickListener implements View.OnClickListener {

	private final GoodEvaluateMessageListFragment fragment;

	public BadEvaluateClickListener(GoodEvaluateMessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.tabIndex = 3;
		fragment.selectTab(fragment.badEvaluateButton, fragment.allEvaluateButton, fragment.goodEvaluateButton, fragment.assessmentEvaluateButton);
		fragment.resetAndRefresh();
	}
}
