/*
 * Makes one ImageFragment per entry of the viewer activity's imageUrls list, each given the path
 * at its position. The page count is read from that same list on every call, so the adapter keeps
 * no list of its own.
 */
package cn.sytalor.smartmedical.photo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The pictures of the viewer, one page each.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

	private final ViewImgsActivity activity;

	public ImagePagerAdapter(ViewImgsActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		ImageFragment fragment = new ImageFragment();
		fragment.setImagePath(activity.imageUrls.get(position));
		return fragment;
	}

	@Override
	public int getCount() {
		return activity.imageUrls.size();
	}
}
