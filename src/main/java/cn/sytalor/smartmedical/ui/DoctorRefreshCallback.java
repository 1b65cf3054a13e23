/*
 * Rewrites the favourites tab label as the my_favourite_doctor string followed by the count in
 * brackets; e.g. a count of 3 gives that text plus "(3)".
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.R;

/**
 * The favourite doctors' count: shown on my doctors' tab.
 */
public class DoctorRefreshCallback implements DoctorCollectionCallback {

	private final MyDoctorActivity activity;

	public DoctorRefreshCallback(MyDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCountChanged(int count) {
		activity.collectionTab.setText(activity.getString(R.string.my_favourite_doctor) + "(" + count + ")");
	}
}
