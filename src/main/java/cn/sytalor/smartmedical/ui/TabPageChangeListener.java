package cn.sytalor.smartmedical.ui;

import android.support.v4.view.ViewPager;

/**
 * The remote diagnosis page shown: its tab is selected.
 */
public class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final RemoteDiagnosisActivity activity;

	public TabPageChangeListener(RemoteDiagnosisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
	}
}
