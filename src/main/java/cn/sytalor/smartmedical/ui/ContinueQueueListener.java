package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * 继续排队: one stays in the queue; the dialog closes.
 */
public class ContinueQueueListener implements DialogInterface.OnClickListener {

	public ContinueQueueListener(ExpertAskBuyFragment fragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
