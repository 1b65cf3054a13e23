package cn.sytalor.smartmedical.ui;

import android.support.v4.view.ViewPager;

/**
 * My doctors' tab follows its page (0 signed, 1 favourites); so do the find-doctor screen's.
 */
public class DoctorPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final MyDoctorActivity activity;
	private final MedicalDoctorActivity search;

	public DoctorPageChangeListener(MyDoctorActivity activity) {
		this.activity = activity;
		this.search = null;
	}

	/** The find-doctor screen's tabs (0 by hospital, 1 by department, 2 by doctor). */
	public DoctorPageChangeListener(MedicalDoctorActivity search) {
		this.activity = null;
		this.search = search;
	}

	@Override
	public void onPageSelected(int position) {
		if (search != null) {
			search.deselectTabs();
			(position == 0 ? search.hospitalTab : position == 1 ? search.deptTab : search.doctorTab).setSelected(true);
			return;
		}
		activity.clearTabSelection();
		(position == 0 ? activity.signingTab : activity.collectionTab).setSelected(true);
	}
}
