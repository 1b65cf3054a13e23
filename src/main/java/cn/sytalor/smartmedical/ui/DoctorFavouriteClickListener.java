package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * The doctor's star: a guest logs in first; else the doctor is added to or removed from the
 * user's favourites.
 */
public class DoctorFavouriteClickListener implements View.OnClickListener {

	private final DoctorActivity activity;

	public DoctorFavouriteClickListener(DoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isRegistered) {
			activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1000);
		} else if (v.isSelected()) {
			activity.deleteFavourite(activity.doctor.getId(), activity.doctor);
		} else {
			activity.saveFavourite(activity.doctor.getId(), activity.doctor);
		}
	}
}
