/*
 * Handles the confirm button of the cancel-queue dialog. It marks the adapter item at the stored
 * position as no longer queued and redraws the list.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * 取消排队 confirmed: one leaves the expert's queue.
 */
public class CancelQueueListener implements DialogInterface.OnClickListener {

	private final ExpertAskBuyFragment fragment;
	private final int position;

	public CancelQueueListener(ExpertAskBuyFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.adapter.getItem(position).queued = false;
		// The item is changed in place, so this call is what makes the list show the new flag.
		fragment.adapter.notifyDataSetChanged();
	}
}
