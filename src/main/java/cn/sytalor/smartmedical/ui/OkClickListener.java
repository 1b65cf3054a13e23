package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The temperature (or uric acid) entry dialog's OK: a value is asked for, then sent for the user
 * shown.
 */
public class OkClickListener implements View.OnClickListener {

	private final TemperatureActivity activity;
	private final AlertDialog dialog;
	private final UricAcidActivity uricAcid;

	public OkClickListener(TemperatureActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
		this.uricAcid = null;
	}

	public OkClickListener(UricAcidActivity uricAcid, AlertDialog dialog) {
		this.activity = null;
		this.dialog = dialog;
		this.uricAcid = uricAcid;
	}

	@Override
	public void onClick(View v) {
		if (uricAcid != null) {
			String value = uricAcid.uricAcidEdit.getText().toString().trim();
			if (TextUtils.isEmpty(value)) {
				ToastUtil.show(uricAcid, "请输入尿酸值");
				return;
			}
			dialog.dismiss();
			uricAcid.submitExamination(uricAcid.currentUser.getSfzh(), uricAcid.currentUser.getId(), value);
			return;
		}
		String value = activity.bodyTemperatureInput.getText().toString().trim();
		if (TextUtils.isEmpty(value)) {
			ToastUtil.show(activity, "请输入体温");
			return;
		}
		dialog.dismiss();
		activity.sendExamination(activity.currentUser.getSfzh(), activity.currentUser.getId(), value);
	}
}
