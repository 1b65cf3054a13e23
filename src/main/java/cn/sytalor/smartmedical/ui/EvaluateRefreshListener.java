/*
 * Forwards the package evaluations' pull gestures: a pull down asks for page 1 again, and a pull
 * up asks for the next page, with the current evaluation filter.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.ListView;

import cn.sytalor.smartmedical.ui.pulltorefresh.OnRefreshListener2;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling the package's evaluations down asks page 1 again, pulling them up the next page.
 */
public class EvaluateRefreshListener implements OnRefreshListener2<ListView> {

	private final PackageServiceDetailActivity activity;

	public EvaluateRefreshListener(PackageServiceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadEvaluations(activity.packageService.getId(), activity.evaluateFilter, 20, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pages hold 20 items: 40 evaluations gives 59/20 = 2, plus 1, so page 3; none gives page
		// 1.
		activity.loadEvaluations(activity.packageService.getId(), activity.evaluateFilter, 20,
				(activity.evaluations.size() + 19) / 20 + 1);
	}
}
