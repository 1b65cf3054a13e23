/*
 * Toggles a signed doctor in the user's favourites. The star's selected state decides whether the
 * fragment deletes or saves the favourite, and the star is passed along with the doctor.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.protocol.bean.DoctorBean;

/**
 * A signed doctor's star: the doctor added to or removed from the user's favourites.
 */
public class DoctorFavoriteClickListener implements View.OnClickListener {

	private final MyDoctorBoughtFragment fragment;
	private final DoctorBean doctor;
	private final View star;

	public DoctorFavoriteClickListener(MyDoctorBoughtFragment fragment, DoctorBean doctor, View star) {
		this.fragment = fragment;
		this.doctor = doctor;
		this.star = star;
	}

	@Override
	public void onClick(View v) {
		// A selected star is treated as an existing favourite.
		if (star.isSelected()) {
			fragment.deleteFavorite(doctor.getId(), doctor, star);
		} else {
			fragment.saveFavorite(doctor.getId(), doctor, star);
		}
	}
}
