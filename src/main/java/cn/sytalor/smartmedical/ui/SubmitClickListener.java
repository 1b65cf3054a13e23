package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * 提交 of a remote diagnosis request: with nothing described or added it says so; else it is sent.
 */
public class SubmitClickListener implements View.OnClickListener {

	private final RemoteDiagnosisActionActivity activity;

	public SubmitClickListener(RemoteDiagnosisActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.inputEt.getText().toString().trim().isEmpty() && activity.picFiles.isEmpty()
				&& activity.fileFiles.isEmpty()) {
			ToastUtil.show(activity, "请描述病情或添加资料");
			return;
		}
		activity.submit();
	}
}
