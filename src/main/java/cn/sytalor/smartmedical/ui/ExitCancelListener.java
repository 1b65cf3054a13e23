package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * 取消 of leaving an unsent free question: one stays.
 */
public class ExitCancelListener implements DialogInterface.OnClickListener {

	public ExitCancelListener(FreeAskActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
