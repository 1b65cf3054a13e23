package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * The hospital page's star: a guest logs in first; else the hospital is added to or removed from
 * the user's favourites.
 */
public class FavoriteClickListener implements View.OnClickListener {

	private final HospitalActivity activity;

	public FavoriteClickListener(HospitalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.registered2) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		} else if (v.isSelected()) {
			activity.deleteFavorite(activity.hospital.getId(), activity.hospital);
		} else {
			activity.saveFavorite(activity.hospital.getId(), activity.hospital);
		}
	}
}
