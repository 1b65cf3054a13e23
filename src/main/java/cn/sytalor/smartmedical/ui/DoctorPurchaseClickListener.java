/*
 * Opens PurchaseServiceActivity for the doctor this listener was created with, passing the doctor
 * and a type of 2 as extras.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

import cn.sytalor.smartmedical.protocol.bean.DoctorBean;

/**
 * A signed doctor's 购买服务: the doctor's signing page.
 */
public class DoctorPurchaseClickListener implements View.OnClickListener {

	private final MyDoctorBoughtFragment fragment;
	/**
	 * The doctor is bound at construction, so each doctor's page needs its own listener.
	 */
	private final DoctorBean doctor;

	public DoctorPurchaseClickListener(MyDoctorBoughtFragment fragment, DoctorBean doctor) {
		this.fragment = fragment;
		this.doctor = doctor;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), PurchaseServiceActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra("doctor", doctor);
		fragment.startActivity(intent);
	}
}
