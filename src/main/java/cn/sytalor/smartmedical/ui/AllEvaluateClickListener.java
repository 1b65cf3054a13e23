/*
 * Sets the fragment's tabIndex to 0, passes the 全部 button first and the other three after it to
 * selectTab, then clears and reloads the list through resetAndRefresh.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * The evaluations fragment's tab "全部": marked, and the evaluations asked again.
 */
public class AllEvaluateClickListener implements View.OnClickListener {

	private final GoodEvaluateMessageListFragment fragment;

	public AllEvaluateClickListener(GoodEvaluateMessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.tabIndex = 0;
		fragment.selectTab(fragment.allEvaluateButton, fragment.goodEvaluateButton, fragment.assessmentEvaluateButton, fragment.badEvaluateButton);
		fragment.resetAndRefresh();
	}
}
