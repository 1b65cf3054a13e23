/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter, page i being
 * fragments.get(i) and the page count the list's size.
 */
package cn.sytalor.smartmedical.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, in the order given.
 */
public class FragmentPageAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;

	public FragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
