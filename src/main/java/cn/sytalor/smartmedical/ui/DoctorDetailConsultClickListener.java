/*
 * Opens ChatActivity for the doctor shown on DoctorDetailActivity, with the doctor's account as
 * the intent data and the doctor's name and picture URL as extras.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The doctor's details: consulting opens the chat with the doctor, as the doctor's page does.
 */
public class DoctorDetailConsultClickListener implements View.OnClickListener {

	private final DoctorDetailActivity activity;

	public DoctorDetailConsultClickListener(DoctorDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ChatActivity.class);
		// The account string goes into the intent's data URI rather than an extra, parsed as-is by
		// Uri.parse.
		intent.setData(Uri.parse(activity.doctor.getAccount()));
		intent.putExtra("type", "ordinary");
		intent.putExtra("alias", activity.doctor.getName());
		intent.putExtra("avatar", activity.doctor.getPicUrl());
		intent.putExtra("fromDoctor", true);
		activity.startActivity(intent);
	}
}
