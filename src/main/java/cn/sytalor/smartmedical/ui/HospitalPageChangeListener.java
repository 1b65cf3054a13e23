/*
 * Keeps a two-tab header in step with a ViewPager for either the hospital services screen or my
 * hospitals' screen, one owner per constructor. On each page change it clears the owner's tabs,
 * then selects the tab for the new page.
 */
package cn.sytalor.smartmedical.ui;

import android.support.v4.view.ViewPager;

/**
 * The tab follows its page: the hospital services' (0 department services, 1 doctor services),
 * my hospitals' (0 signed, 1 favourites).
 */
public class HospitalPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final HospitalServiceActivity activity;
	private final MyHospitalActivity myHospitals;

	public HospitalPageChangeListener(HospitalServiceActivity activity) {
		this.activity = activity;
		this.myHospitals = null;
	}

	public HospitalPageChangeListener(MyHospitalActivity myHospitals) {
		this.activity = null;
		this.myHospitals = myHospitals;
	}

	@Override
	public void onPageSelected(int position) {
		if (activity != null) {
			// Clearing first leaves only one tab selected; position 0 selects the first tab and
			// any other position the second.
			activity.deselectTabs();
			(position == 0 ? activity.deptServiceTab : activity.doctorServiceTab).setSelected(true);
		} else {
			myHospitals.resetTabs();
			(position == 0 ? myHospitals.signingTab : myHospitals.collectionTab).setSelected(true);
		}
	}
}
