package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.db.entitys.ZztjEntity;

import org.achartengine.GraphicalView;

import java.util.List;

/**
 * A tap on the cholesterol chart tells the measurement nearest to it, as on the other one-value
 * charts.
 */
public class ChartClickListener4 extends ChartClickListener {

	public ChartClickListener4(CholesterolActivity activity, GraphicalView chart, List<ZztjEntity> records) {
		super(activity, chart, records);
	}
}
