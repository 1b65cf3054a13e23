package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.db.entitys.ZztjEntity;

/**
 * A temperature row: checked or cleared while records are forwarded or picked; otherwise shown
 * in the screen's summary with its grade.
 */
public class RecordItemClickListener implements AdapterView.OnItemClickListener {

	private final TemperatureActivity activity;

	public RecordItemClickListener(TemperatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.transpondMode || activity.selectMode) {
			activity.adapter.toggle(position);
			return;
		}
		ZztjEntity record = activity.records.get(position);
		activity.bodyTemperatureValue.setText(record.getSp());
		activity.bodyTemperatureDate.setText(record.getAtTime());
		activity.bodyTemperatureMessage.setText(activity.getTemperatureLevel(record.getSp()));
	}
}
