package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * The title bar's add button of the health records: a new record for the user shown (request
 * 20001, which reloads the list).
 */
public class AddButtonClickListener implements View.OnClickListener {

	private final HealthRecordsActivity activity;

	public AddButtonClickListener(HealthRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HealthRecordAddActivity.class);
		intent.putExtra("xm", activity.currentUser.getXm());
		intent.putExtra("userId", activity.currentUser.getId());
		intent.putExtra("sfzh", activity.currentUser.getSfzh());
		intent.putExtra("isValidateSfzh", activity.currentUser.getIsValidateSfzh());
		activity.startActivityForResult(intent, 20001);
	}
}
