package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Whom a pushed blood coagulation reading belongs to: the first entry ("未选择") chooses nobody, the others
 * a family member in order (the last one, id -1, is "不保存").
 */
public class BloodCoagulationUserSelectListener implements AdapterView.OnItemSelectedListener {

	private final BloodCoagulationSaveActivity activity;

	public BloodCoagulationUserSelectListener(BloodCoagulationSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedMember = position == 0 ? null : activity.familyMembers.get(position - 1);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		activity.selectedMember = null;
	}
}
