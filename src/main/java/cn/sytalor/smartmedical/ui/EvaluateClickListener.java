package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * 评价 of a remote diagnosis: the evaluation screen, which answers the evaluation given (request 0).
 */
public class EvaluateClickListener implements View.OnClickListener {

	private final RemoteDiagnosisDetailActivity activity;

	public EvaluateClickListener(RemoteDiagnosisDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ServiceEvaluateActivity.class);
		intent.putExtra("serviceLogId", activity.serviceLogId);
		activity.startActivityForResult(intent, 0);
	}
}
