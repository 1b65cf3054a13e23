/*
 * Handles the reply to removing a favourite, either on the hospital page or on a signed doctor's
 * row. One constructor sets the hospital and the activity's star; the other sets the doctor and a
 * given star. On success the entry and its star are marked as not a favourite.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.protocol.bean.DoctorBean;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * A favourite removed, on the hospital page or a signed doctor's page: its star follows.
 */
public class DeleteFavoriteCallback extends HttpCallback {

	private final android.content.Context context;
	private final View star;
	private final HospitalBean hospital;
	private final DoctorBean doctor;

	public DeleteFavoriteCallback(HospitalActivity activity, HospitalBean hospital) {
		this.context = activity;
		// The hospital page's own favourite button is the star.
		this.star = activity.favoriteButton;
		this.hospital = hospital;
		this.doctor = null;
	}


	/**
	 * For a doctor's row, the caller passes the star view of that row.
	 */
	public DeleteFavoriteCallback(MyDoctorBoughtFragment fragment, View star, DoctorBean doctor) {
		this.context = fragment.getActivity();
		this.star = star;
		this.hospital = null;
		this.doctor = doctor;
	}

	@Override
	public void onSuccess(String packet) {
		// A non-null hospital picks the hospital; otherwise the doctor is updated.
		if (hospital != null) {
			hospital.setFavourite(false);
		} else {
			doctor.setFavourite(false);
		}
		// The bean and the view are both reset, so a later redraw from the bean agrees with the
		// star.
		star.setSelected(false);
		ToastUtil.show(context, "已取消收藏");
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(context, msg);
	}
}
