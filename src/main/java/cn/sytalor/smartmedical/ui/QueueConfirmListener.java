/*
 * Marks the expert row at a fixed position as queued and redraws the list.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * 排队 confirmed: one queues for the expert of the row.
 */
public class QueueConfirmListener implements DialogInterface.OnClickListener {

	private final ExpertAskBuyFragment fragment;
	/**
	 * Captured when the dialog was built; it indexes whatever item holds that position when
	 * confirmed.
	 */
	private final int position;

	public QueueConfirmListener(ExpertAskBuyFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.adapter.getItem(position).queued = true;
		fragment.adapter.notifyDataSetChanged();
	}
}
