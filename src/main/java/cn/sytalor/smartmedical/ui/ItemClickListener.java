/*
 * Handles a tap on a health record row. While the adapter is selecting, it toggles the record's
 * check by the record's index in activity.records. Otherwise it opens HealthRecordDetailActivity
 * with the record's id and attachType passed as strings.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * A health record tapped: checked or cleared while records are being chosen, else its detail
 * (by id and file type).
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {

	private final HealthRecordsActivity activity;

	public ItemClickListener(HealthRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Anything other than a Map record is ignored.
		if (!(item instanceof Map)) {
			return;
		}
		Map<String, Object> record = (Map<String, Object>) item;
		if (activity.adapter.isSelecting()) {
			// indexOf matches records by equals and returns -1 when the record is not in records.
			activity.adapter.toggle(activity.records.indexOf(record));
			return;
		}
		Intent intent = new Intent();
		intent.setClass(activity, HealthRecordDetailActivity.class);
		// String.valueOf turns a missing id into the text "null" rather than null.
		intent.putExtra("id", String.valueOf(record.get("id")));
		intent.putExtra("type", String.valueOf(record.get("attachType")));
		activity.startActivity(intent);
	}
}
