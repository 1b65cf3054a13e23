package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The temperature entry dialog's OK: a temperature is asked for, then sent for the user shown.
 */
public class OkClickListener implements View.OnClickListener {

	private final TemperatureActivity activity;
	private final AlertDialog dialog;

	public OkClickListener(TemperatureActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String value = activity.bodyTemperatureInput.getText().toString().trim();
		if (TextUtils.isEmpty(value)) {
			ToastUtil.show(activity, "请输入体温");
			return;
		}
		dialog.dismiss();
		activity.sendExamination(activity.currentUser.getSfzh(), activity.currentUser.getId(), value);
	}
}
