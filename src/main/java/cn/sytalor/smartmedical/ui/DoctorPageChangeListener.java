package cn.sytalor.smartmedical.ui;

import android.support.v4.view.ViewPager;

/**
 * My doctors' tab follows its page (0 signed, 1 favourites).
 */
public class DoctorPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final MyDoctorActivity activity;

	public DoctorPageChangeListener(MyDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.clearTabSelection();
		(position == 0 ? activity.signingTab : activity.collectionTab).setSelected(true);
	}
}
