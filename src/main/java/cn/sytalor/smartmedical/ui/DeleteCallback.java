/*
 * Shows the result of deleting a health record. On success it removes the record at the remembered
 * position and refreshes the list.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The health record deleted on the server leaves the list.
 */
public class DeleteCallback extends HttpCallback {

	private final HealthRecordsActivity activity;
	private final int position;

	public DeleteCallback(HealthRecordsActivity activity, int position) {
		this.activity = activity;
		// This index must still point at the deleted record when the reply arrives, since removal
		// goes by position.
		this.position = position;
	}

	@Override
	public void onSuccess(String packet) {
		activity.records.remove(position);
		// The adapter is told after the removal, so the list redraws without the record.
		activity.adapter.notifyDataSetChanged();
		ToastUtil.show(activity, "删除成功");
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
