package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The blood glucose save screen's 确定: a member must be chosen first.
 */
public class BloodGlucoseConfirmListener implements View.OnClickListener {

	private final BloodGlucoseSaveActivity activity;

	public BloodGlucoseConfirmListener(BloodGlucoseSaveActivity activity) {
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
