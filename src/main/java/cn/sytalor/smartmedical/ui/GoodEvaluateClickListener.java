/*
 * Handles a tap on the good-evaluation tab: it sets the fragment's tab index to 1, passes the four
 * tab buttons to selectTab with this tab first, then resets and refreshes the list.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * The evaluations fragment's tab "好评": marked, and the evaluations asked again.
 */
public class GoodEvaluateClickListener implements View.OnClickListener {

	private final GoodEvaluateMessageListFragment fragment;

	public GoodEvaluateClickListener(GoodEvaluateMessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.tabIndex = 1;
		fragment.selectTab(fragment.goodEvaluateButton, fragment.allEvaluateButton, fragment.assessmentEvaluateButton, fragment.badEvaluateButton);
		fragment.resetAndRefresh();
	}
}
