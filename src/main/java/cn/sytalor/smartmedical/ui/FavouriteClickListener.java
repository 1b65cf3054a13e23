package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * The hospital's star: a guest logs in first; else the hospital is added to or removed from the
 * user's favourites.
 */
public class FavouriteClickListener implements View.OnClickListener {

	private final HospitalHomeActivity activity;

	public FavouriteClickListener(HospitalHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isRegistered) {
			activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1000);
		} else if (v.isSelected()) {
			activity.removeFavourite(activity.userId, activity.hospital);
		} else {
			activity.addFavourite(activity.userId, activity.hospital);
		}
	}
}
