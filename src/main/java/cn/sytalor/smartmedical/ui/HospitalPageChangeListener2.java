/*
 * On a page change of the signed hospitals' pager, binds the hospital at that position into its
 * page view and highlights its dot. hospitals and pages are parallel lists indexed by page
 * position and must cover every page the pager has.
 */
package cn.sytalor.smartmedical.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;

import java.util.List;

/**
 * A signed hospital's page turned to: filled, and its dot marked.
 */
public class HospitalPageChangeListener2 extends ViewPager.SimpleOnPageChangeListener {

	private final MyHospitalBoughtFragment fragment;
	private final List<HospitalBean> hospitals;
	private final List<View> pages;

	public HospitalPageChangeListener2(MyHospitalBoughtFragment fragment, List<HospitalBean> hospitals, List<View> pages) {
		this.fragment = fragment;
		this.hospitals = hospitals;
		this.pages = pages;
	}

	@Override
	public void onPageSelected(int position) {
		// Binding happens when a page is turned to, so a page's contents are filled when it is
		// reached.
		fragment.bindHospital(hospitals.get(position), pages.get(position));
		// Every dot is reset each time: e.g. with 4 dots and position 2, dot 2 gets the pressed
		// circle and dots 0, 1 and 3 the normal one.
		for (int i = 0; i < fragment.indicators.length; i++) {
			fragment.indicators[i].setBackgroundResource(i == position ? R.drawable.scroll_circle_pressed
					: R.drawable.scroll_circle_normal);
		}
	}
}
