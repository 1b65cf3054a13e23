/*
 * When a signed doctor's page becomes current, binds that doctor to its page view, marks the
 * matching indicator dot as pressed and resets all the others.
 */
package cn.sytalor.smartmedical.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.DoctorBean;

import java.util.List;

/**
 * A signed doctor's page turned to: filled, and its dot marked.
 */
public class DoctorPageChangeListener2 extends ViewPager.SimpleOnPageChangeListener {

	private final MyDoctorBoughtFragment fragment;
	private final List<DoctorBean> doctors;
	private final List<View> pages;

	public DoctorPageChangeListener2(MyDoctorBoughtFragment fragment, List<DoctorBean> doctors, List<View> pages) {
		this.fragment = fragment;
		this.doctors = doctors;
		this.pages = pages;
	}

	@Override
	public void onPageSelected(int position) {
		// doctors and pages are indexed by the same pager position, so both lists must hold one
		// entry per page.
		fragment.bindDoctor(doctors.get(position), pages.get(position));
		for (int i = 0; i < fragment.indicators.length; i++) {
			fragment.indicators[i].setBackgroundResource(i == position ? R.drawable.scroll_circle_pressed
					: R.drawable.scroll_circle_normal);
		}
	}
}
