package cn.sytalor.smartmedical.ui;

import android.support.v4.view.ViewPager;

/**
 * The hospital services' tab follows its page (0 department services, 1 doctor services).
 */
public class HospitalPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final HospitalServiceActivity activity;

	public HospitalPageChangeListener(HospitalServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.deselectTabs();
		(position == 0 ? activity.deptServiceTab : activity.doctorServiceTab).setSelected(true);
	}
}
