package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The application's 确定: with an applicant chosen, the application for the hospital's (or the
 * doctor's) service is sent. 提交 of a remote diagnosis request: with nothing described or added it
 * says so; else it is sent.
 */
public class SubmitClickListener implements View.OnClickListener {

	private final ApplicationActivity application;
	private final RemoteDiagnosisActionActivity activity;

	public SubmitClickListener(ApplicationActivity activity) {
		this.application = activity;
		this.activity = null;
	}

	public SubmitClickListener(RemoteDiagnosisActionActivity activity) {
		this.application = null;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (application != null) {
			if (application.familyPicker.selectedMember == null) {
				ToastUtil.show(application, application.getString(R.string.select_the_applicant));
				return;
			}
			application.submitApplication(application.hospitalId, application.doctorCode,
					application.familyPicker.selectedMember);
			return;
		}
		if (activity.inputEt.getText().toString().trim().isEmpty() && activity.picFiles.isEmpty()
				&& activity.fileFiles.isEmpty()) {
			ToastUtil.show(activity, "请描述病情或添加资料");
			return;
		}
		activity.submit();
	}
}
