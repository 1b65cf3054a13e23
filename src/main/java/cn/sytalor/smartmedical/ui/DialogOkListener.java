/*
 * Acts as two click listeners. As a DialogInterface listener it only dismisses the dialog that was
 * clicked. As a View listener it reads the cholesterol field and shows a prompt toast if the field
 * is blank; otherwise it closes the dialog and sends the value with currentUser's getSfzh() and
 * getId().
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The registration's message dialog: 确认 closes it. The cholesterol entry dialog's OK: a value is
 * asked for, then sent for the user shown.
 */
public class DialogOkListener implements DialogInterface.OnClickListener, View.OnClickListener {

	private final AppointmentActivity activity;

	private CholesterolActivity cholesterol;
	private AlertDialog dialog;

	public DialogOkListener(AppointmentActivity activity) {
		this.activity = activity;
	}

	public DialogOkListener(CholesterolActivity cholesterol, AlertDialog dialog) {
		this((AppointmentActivity) null);
		this.cholesterol = cholesterol;
		this.dialog = dialog;
	}

	/**
	 * Needs the CholesterolActivity constructor, since it reads cholesterol and dialog. The input
	 * is trimmed, so whitespace-only input counts as empty.
	 */
	@Override
	public void onClick(View v) {
		String value = cholesterol.cholesterolInput.getText().toString().trim();
		if (TextUtils.isEmpty(value)) {
			ToastUtil.show(cholesterol, "请输入胆固醇值");
			return;
		}
		dialog.dismiss();
		cholesterol.sendExamination(cholesterol.currentUser.getSfzh(), cholesterol.currentUser.getId(), value);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
