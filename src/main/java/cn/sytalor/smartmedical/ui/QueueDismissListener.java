package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * 取消 of the queue question: the dialog closes.
 */
public class QueueDismissListener implements DialogInterface.OnClickListener {

	public QueueDismissListener(ExpertAskBuyFragment fragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
