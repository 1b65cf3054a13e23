package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Whom a pushed blood pressure belongs to: the first entry ("未选择") chooses nobody, the others
 * a family member in order (the last one, id -1, is "不保存").
 */
public class BloodPressureUserSelectListener implements AdapterView.OnItemSelectedListener {

	private final BloodPressureSaveActivity activity;

	public BloodPressureUserSelectListener(BloodPressureSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedMember = position == 0 ? null : activity.familyMembers.get(position - 1);
		activity.memberId = activity.selectedMember == null ? null : activity.selectedMember.getId();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		activity.selectedMember = null;
		activity.memberId = null;
	}
}
