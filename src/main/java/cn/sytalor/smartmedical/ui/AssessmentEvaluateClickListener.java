/*
 * Sets tabIndex to 2, passes the 中评 button first and the other three after it to selectTab, then
 * reloads through resetAndRefresh; the 全部 tab uses index 0.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * The evaluations fragment's tab "中评": marked, and the evaluations asked again.
 */
public class AssessmentEvaluateClickListener implements View.OnClickListener {

	private final GoodEvaluateMessageListFragment fragment;

	public AssessmentEvaluateClickListener(GoodEvaluateMessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.tabIndex = 2;
		fragment.selectTab(fragment.assessmentEvaluateButton, fragment.allEvaluateButton, fragment.goodEvaluateButton, fragment.badEvaluateButton);
		fragment.resetAndRefresh();
	}
}
