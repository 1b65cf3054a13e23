package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The blood coagulation reading save screen's 确定: a member must be chosen first.
 */
public class BloodCoagulationConfirmListener implements View.OnClickListener {

	private final BloodCoagulationSaveActivity activity;

	public BloodCoagulationConfirmListener(BloodCoagulationSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedMember == null) {
			ToastUtil.show(activity, "请选择保存的家庭成员");
			return;
		}
		activity.save();
	}
}
