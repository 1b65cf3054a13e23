package cn.sytalor.smartmedical.ui;

import android.support.v4.view.ViewPager;

/**
 * The package page's tabs follow its pages (0 detail, 1 evaluations); the evaluations load when
 * first shown.
 */
public class PackagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final PackageServiceDetailActivity activity;

	public PackagePageChangeListener(PackageServiceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.detailTab.setSelected(position == 0);
		activity.evaluateTab.setSelected(position == 1);
		if (position == 1 && activity.evaluations.isEmpty()) {
			activity.loadEvaluations(activity.packageService.getId(), activity.evaluateFilter, 20, 1);
		}
	}
}
