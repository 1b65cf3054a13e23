package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The blood pressure entry dialog's OK: all three values are asked for, then the measurement is
 * sent for the user shown.
 */
public class InputOkListener2 implements View.OnClickListener {

	private final BloodPressureActivity activity;
	private final AlertDialog dialog;

	public InputOkListener2(BloodPressureActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String sp = activity.systolicInput.getText().toString().trim();
		String dp = activity.diastolicInput.getText().toString().trim();
		String hr = activity.pulseInput.getText().toString().trim();
		if (TextUtils.isEmpty(sp) || TextUtils.isEmpty(dp) || TextUtils.isEmpty(hr)) {
			ToastUtil.show(activity, "请输入收缩压、舒张压和脉率");
			return;
		}
		dialog.dismiss();
		activity.submitNewExamination(activity.currentUser.getSfzh(), activity.currentUser.getId(),
				activity.timeInput.getText().toString(), sp, dp, hr);
	}
}
