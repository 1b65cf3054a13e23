package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.adapter.FacePagerAdapter;

import java.util.List;

/**
 * The signed doctors' pages: a pager of views, as the faces' one.
 */
public class DoctorPagerAdapter extends FacePagerAdapter {

	public DoctorPagerAdapter(MyDoctorBoughtFragment fragment, List<View> pages) {
		super(pages);
	}
}
