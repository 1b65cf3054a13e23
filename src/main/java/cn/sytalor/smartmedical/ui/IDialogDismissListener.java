package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * A tap on the picture shown large closes its dialog (complaint and refund screens).
 */
public class IDialogDismissListener implements View.OnClickListener {

	private final Dialog dialog;

	public IDialogDismissListener(Activity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
