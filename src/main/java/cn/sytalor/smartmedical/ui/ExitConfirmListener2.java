package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * 确定退出 of an unsent remote diagnosis request: the screen closes.
 */
public class ExitConfirmListener2 implements DialogInterface.OnClickListener {

	private final RemoteDiagnosisActionActivity activity;

	public ExitConfirmListener2(RemoteDiagnosisActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
