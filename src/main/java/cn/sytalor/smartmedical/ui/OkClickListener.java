/*
 * The OK button of one entry dialog shared by three screens: blood coagulation, uric acid and
 * temperature. Exactly one screen field is set, and that field picks the branch.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The temperature (or uric acid, or blood coagulation) entry dialog's OK: a value is asked for, then sent for the user
 * shown.
 */
public class OkClickListener implements View.OnClickListener {

	private final TemperatureActivity activity;
	private final AlertDialog dialog;
	private final UricAcidActivity uricAcid;
	/**
	 * Not final, because the coagulation constructor sets it after delegating to the uric acid
	 * one.
	 */
	private BloodCoagulationActivity coagulation;

	public OkClickListener(TemperatureActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
		this.uricAcid = null;
	}

	public OkClickListener(BloodCoagulationActivity coagulation, AlertDialog dialog) {
		// Delegating with a null uric acid screen leaves both activity and uricAcid null, so only
		// the coagulation branch can run.
		this((UricAcidActivity) null, dialog);
		this.coagulation = coagulation;
	}

	public OkClickListener(UricAcidActivity uricAcid, AlertDialog dialog) {
		this.activity = null;
		this.dialog = dialog;
		this.uricAcid = uricAcid;
	}

	@Override
	public void onClick(View v) {
		// Coagulation is checked first, then uric acid; temperature is the fallback.
		if (coagulation != null) {
			String value = coagulation.coagulationInput.getText().toString().trim();
			// The value is trimmed, so input of only spaces counts as empty. The return comes
			// before dismiss, so the dialog stays open for another try.
			if (TextUtils.isEmpty(value)) {
				ToastUtil.show(coagulation, "请输入凝血值");
				return;
			}
			dialog.dismiss();
			// Each branch sends the value for the user currently shown, passing that user's sfzh
			// and id.
			coagulation.sendReport(coagulation.currentUser.getSfzh(), coagulation.currentUser.getId(), value);
			return;
		}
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
