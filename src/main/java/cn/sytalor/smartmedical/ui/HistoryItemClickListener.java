package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.db.entitys.ZztjEntity;

/**
 * A history row: checked or cleared while records are forwarded or picked; otherwise the
 * measurement is shown in the screen's summary with its dial.
 */
public class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	private final BloodPressureActivity activity;

	public HistoryItemClickListener(BloodPressureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.transpondMode || activity.selectMode) {
			activity.historyAdapter.toggle(position);
			return;
		}
		ZztjEntity record = activity.entities.get(position);
		int sp = Integer.parseInt(record.getSp());
		int dp = Integer.parseInt(record.getDp());
		activity.systolicText.setText(record.getSp());
		activity.diastolicText.setText(record.getDp());
		activity.pulseText.setText(record.getHr());
		activity.dateText.setText(record.getAtTime());
		activity.valueText.setText(activity.levelTexts[activity.systolicLevel(sp)][activity.diastolicLevel(dp)]);
		activity.setRotatedIndicator(activity.valueImage,
				activity.levelAngles[activity.systolicLevel(sp)][activity.diastolicLevel(dp)]);
	}
}
