package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.adapter.FacePagerAdapter;

import java.util.List;

/**
 * The signed hospitals' pages: a pager of views, as the faces' one.
 */
public class HospitalPagerAdapter extends FacePagerAdapter {

	public HospitalPagerAdapter(MyHospitalBoughtFragment fragment, List<View> pages) {
		super(pages);
	}
}
