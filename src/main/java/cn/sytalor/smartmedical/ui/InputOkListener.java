package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The blood glucose entry dialog's OK: a value is asked for, then it is sent for the user shown.
 */
public class InputOkListener implements View.OnClickListener {

	private final BloodGlucoseActivity activity;
	private final AlertDialog dialog;

	public InputOkListener(BloodGlucoseActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String value = activity.glucoseInput.getText().toString().trim();
		if (TextUtils.isEmpty(value)) {
			ToastUtil.show(activity, "请输入血糖值");
			return;
		}
		dialog.dismiss();
		activity.submitExamination(activity.currentUser.getSfzh(), activity.currentUser.getId(), value,
				activity.timeView.getText().toString());
	}
}
