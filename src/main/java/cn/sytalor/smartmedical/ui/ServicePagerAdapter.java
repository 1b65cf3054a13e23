/*
 * Serves the activity's two existing fragments to the pager instead of creating new ones.
 */
package cn.sytalor.smartmedical.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The remote diagnosis tabs: the services bought (0) and the service search (1).
 */
public class ServicePagerAdapter extends FragmentPagerAdapter {

	private final RemoteDiagnosisActivity activity;

	public ServicePagerAdapter(RemoteDiagnosisActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 yields the search fragment; getCount keeps positions to 0 and
		// 1.
		return position == 0 ? activity.boughtFragment : activity.searchFragment;
	}

	@Override
	public int getCount() {
		return 2;
	}
}
