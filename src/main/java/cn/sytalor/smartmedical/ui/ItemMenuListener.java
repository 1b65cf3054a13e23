/*
 * Acts on the record menu for the record at the position given at construction. Item 0 opens
 * HealthRecordAddActivity for request 20002, passing the current user's name, id, ID number and
 * validation flag plus the record's id and attachType. Any other item calls deleteRecord with the
 * position and id.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.Map;

/**
 * The record menu: 0 edits the record (request 20002, which reloads the list), 1 deletes it.
 */
public class ItemMenuListener implements DialogInterface.OnClickListener {

	private final HealthRecordsActivity activity;
	/**
	 * Index into activity.records, read only on click, so the list must not have shifted since the
	 * menu opened.
	 */
	private final int position;

	public ItemMenuListener(HealthRecordsActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Map<String, Object> record = activity.records.get(position);
		if (which == 0) {
			Intent intent = new Intent();
			intent.setClass(activity, HealthRecordAddActivity.class);
			intent.putExtra("xm", activity.currentUser.getXm());
			intent.putExtra("userId", activity.currentUser.getId());
			intent.putExtra("sfzh", activity.currentUser.getSfzh());
			intent.putExtra("isValidateSfzh", activity.currentUser.getIsValidateSfzh());
			intent.putExtra("id", String.valueOf(record.get("id")));
			intent.putExtra("type", String.valueOf(record.get("attachType")));
			activity.startActivityForResult(intent, 20002);
		} else {
			// Any item other than 0 deletes the record.
			activity.deleteRecord(position, String.valueOf(record.get("id")));
		}
	}
}
