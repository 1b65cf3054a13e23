/*
 * On a tap on the blood pressure chart, shows the record at the chart's current point index. One
 * toast gives its time, systolic (sp), diastolic (dp) and pulse (hr) readings.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.db.entitys.ZztjEntity;
import cn.sytalor.smartmedical.util.ToastUtil;

import org.achartengine.GraphicalView;

import java.util.List;

/**
 * A tap on the blood pressure chart tells the measurement nearest to it.
 */
public class ChartClickListener3 implements View.OnClickListener {

	private final BloodPressureActivity activity;
	private final GraphicalView chart;
	private final List<ZztjEntity> records;

	public ChartClickListener3(BloodPressureActivity activity, GraphicalView chart, List<ZztjEntity> records) {
		this.activity = activity;
		this.chart = chart;
		this.records = records;
	}

	@Override
	public void onClick(View v) {
		// The index addresses records directly, so the list must follow the chart's point order;
		// out-of-range indices show nothing.
		int index = chart.getCurrentPointIndex();
		if (index >= 0 && index < records.size()) {
			ZztjEntity record = records.get(index);
			ToastUtil.show(activity, record.getAtTime() + " 收缩压" + record.getSp() + " 舒张压" + record.getDp()
					+ " 脉率" + record.getHr());
		}
	}
}
