package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;
import android.view.View;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The application's message dialog: 确认 closes it. The urine analysis save screen's 确定: a
 * member must be chosen first.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener, View.OnClickListener {

	private final ApplicationActivity activity;

	private UrineAnalysisSaveActivity urine;

	public ConfirmClickListener(ApplicationActivity activity) {
		this.activity = activity;
	}

	public ConfirmClickListener(UrineAnalysisSaveActivity urine) {
		this((ApplicationActivity) null);
		this.urine = urine;
	}

	@Override
	public void onClick(View v) {
		if (urine.selectedMember == null) {
			ToastUtil.show(urine, "请选择保存的家庭成员");
			return;
		}
		urine.submitExamination();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
