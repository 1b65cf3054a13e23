package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.util.FilterItem;
import cn.sytalor.smartmedical.util.ImageChooser;

/**
 * An illness type picked for the free question: kept and shown.
 */
public class DiseaseSelectListener implements ImageChooser.OnItemSelectListener {

	private final FreeAskActivity activity;

	public DiseaseSelectListener(FreeAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelect(FilterItem item) {
		activity.illnessTypeId = item.value;
		activity.illnessTypeName = item.name;
		activity.diseaseText.setText(item.name);
	}
}
