/*
 * Shows a dialog on either outcome: success names the applicant and the date and time slot held in
 * the activity's regsDurDate, failure shows the server's message.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;

/**
 * The registration booked, or refused: said in a dialog.
 */
public class AppointmentCallback extends HttpCallback {

	private final AppointmentActivity activity;
	private final FamilyManagementData applicant;

	public AppointmentCallback(AppointmentActivity activity, FamilyManagementData applicant) {
		this.activity = activity;
		this.applicant = applicant;
	}

	@Override
	public void onSuccess(String packet) {
		// A null applicant name is printed as an empty string rather than the text null.
		activity.showMessageDialog("预约成功", "已为" + (applicant.getXm() == null ? "" : applicant.getXm())
				+ "预约" + activity.regsDurDate.getRegDate() + " " + activity.regsDurDate.getTimeFlag());
	}

	@Override
	public void onFailure(String code, String msg) {
		activity.showMessageDialog("预约失败", msg);
	}
}
