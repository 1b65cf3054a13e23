package cn.sytalor.smartmedical.ui;

import android.support.v4.view.ViewPager;

/**
 * The hospital home page's tab follows its page (0 departments, 1 doctors).
 */
public class HomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final HospitalHomeActivity activity;

	public HomePageChangeListener(HospitalHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.deptTab.setSelected(position == 0);
		activity.doctorTab.setSelected(position == 1);
	}
}
