/*
 * On a tap, shows the time and value of the chart point the chart reports as current. The point is
 * looked up in the record list by the same index.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.view.View;

import cn.sytalor.smartmedical.db.entitys.ZztjEntity;
import cn.sytalor.smartmedical.util.ToastUtil;

import org.achartengine.GraphicalView;

import java.util.List;

/**
 * A tap on a one-value chart (temperature and the like) tells the measurement nearest to it.
 */
public class ChartClickListener implements View.OnClickListener {

	private final Activity activity;
	private final GraphicalView chart;
	private final List<ZztjEntity> records;

	public ChartClickListener(Activity activity, GraphicalView chart, List<ZztjEntity> records) {
		this.activity = activity;
		this.chart = chart;
		this.records = records;
	}

	@Override
	public void onClick(View v) {
		// The index addresses records directly, so the list must be in the same order as the
		// chart's points.
		int index = chart.getCurrentPointIndex();
		// A negative or too-large index shows nothing instead of throwing.
		if (index >= 0 && index < records.size()) {
			ToastUtil.show(activity, records.get(index).getAtTime() + " " + records.get(index).getSp());
		}
	}
}
