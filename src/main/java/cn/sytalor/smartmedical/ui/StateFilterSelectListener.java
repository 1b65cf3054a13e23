package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.util.FilterItem;
import cn.sytalor.smartmedical.util.ImageChooser;

/**
 * A state picked for the free question history (全部 -1, 待回复 0, 处理中 1, 已结束 2): shown, and
 * the questions of that state alone listed.
 */
public class StateFilterSelectListener implements ImageChooser.OnItemSelectListener {

	private final FreeAskHistoryActivity activity;

	public StateFilterSelectListener(FreeAskHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelect(FilterItem item) {
		activity.stateText.setText(item.name);
		activity.filterByState(Integer.parseInt(item.value));
	}
}
