package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The registration's 确定: with an applicant chosen, the booking of the date's place is sent
 * (its service and the place's number).
 */
public class ConfirmClickListener2 implements View.OnClickListener {

	private final AppointmentActivity activity;

	public ConfirmClickListener2(AppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.familySelector.selectedMember == null) {
			ToastUtil.show(activity, activity.getString(R.string.select_the_applicant));
			return;
		}
		activity.submitAppointment(activity.familySelector.selectedMember, activity.serviceCode,
				activity.regsDurDate.getReginfoID());
	}
}
