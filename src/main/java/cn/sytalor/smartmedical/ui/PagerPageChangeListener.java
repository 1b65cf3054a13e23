/*
 * Keeps the medical fragment's tabs in step with its pager: each page change clears the tabs
 * through resetTabs, then selects the one for the new page.
 */
package cn.sytalor.smartmedical.ui;

import android.support.v4.view.ViewPager;

/**
 * Marks the medical tab's page tab (hospital, doctor, service) that the pager shows.
 */
public class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

	private final MedicalFragment fragment;

	public PagerPageChangeListener(MedicalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.resetTabs();
		switch (position) {
		case 0:
			fragment.hospitalTab.setSelected(true);
			break;
		case 1:
			fragment.doctorTab.setSelected(true);
			break;
		// Any page past 1 selects the service tab.
		default:
			fragment.serviceTab.setSelected(true);
			break;
		}
	}

	/**
	 * Scroll progress is ignored; only the settled page matters.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
