package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The application's 确定: with an applicant chosen, the application for the hospital's (or the
 * doctor's) service is sent.
 */
public class SubmitClickListener implements View.OnClickListener {

	private final ApplicationActivity activity;

	public SubmitClickListener(ApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.familyPicker.selectedMember == null) {
			ToastUtil.show(activity, activity.getString(R.string.select_the_applicant));
			return;
		}
		activity.submitApplication(activity.hospitalId, activity.doctorCode, activity.familyPicker.selectedMember);
	}
}
