/*
 * Opens the playback screen for the kept ECG record at the tapped position, passing the record's
 * folder path.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.util.ecg.EcgFileStore;

/** A kept ECG record opens for playback. */
public class EcgRecordItemClickListener implements AdapterView.OnItemClickListener {

	private final ECGMonitoringActivity activity;

	public EcgRecordItemClickListener(ECGMonitoringActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ECGMeasureActivity.class);
		intent.putExtra("type", "ecg_play");
		// The store is listed again on each tap, and the position indexes that array, so the rows
		// must follow the same order as listRecords().
		intent.putExtra("ecgDir", new EcgFileStore(activity).listRecords()[position].getAbsolutePath());
		activity.startActivity(intent);
	}
}
