package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.adapter.FacePagerAdapter;

import java.util.List;

/**
 * The package page's two pages (detail, evaluations): a pager of views, as the faces' one.
 */
public class PackagePagerAdapter extends FacePagerAdapter {

	public PackagePagerAdapter(PackageServiceDetailActivity activity, List<View> pages) {
		super(pages);
	}
}
