package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The temperature save screen's 确定: a member must be chosen first.
 */
public class ConfirmClickListener4 implements View.OnClickListener {

	private final TemperatureSaveActivity activity;

	public ConfirmClickListener4(TemperatureSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedMember == null) {
			ToastUtil.show(activity, "请选择保存的家庭成员");
			return;
		}
		activity.submitExamination();
	}
}
