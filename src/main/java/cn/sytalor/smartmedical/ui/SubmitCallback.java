/*
 * Reports the application request's outcome in the activity's dialog. On success it names the
 * applicant and the service, and gives the visit time read from the screen when the reply arrives.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;

/**
 * The application sent, or refused: said in a dialog.
 */
public class SubmitCallback extends HttpCallback {

	private final ApplicationActivity activity;
	private final FamilyManagementData applicant;

	public SubmitCallback(ApplicationActivity activity, FamilyManagementData applicant) {
		this.activity = activity;
		this.applicant = applicant;
	}

	@Override
	public void onSuccess(String packet) {
		// A null name gives an empty part rather than "null".
		activity.showMessageDialog("申请成功", "已为" + (applicant.getXm() == null ? "" : applicant.getXm())
				+ "申请" + activity.serviceName + "，就诊时间 " + activity.visitTime.getText());
	}

	@Override
	public void onFailure(String code, String msg) {
		activity.showMessageDialog("申请失败", msg);
	}
}
