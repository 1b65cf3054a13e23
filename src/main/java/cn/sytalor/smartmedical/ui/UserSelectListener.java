package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Whom a pushed temperature belongs to: position 0 ("未选择") nobody, then the members in order.
 */
public class UserSelectListener implements AdapterView.OnItemSelectedListener {

	private final TemperatureSaveActivity activity;

	public UserSelectListener(TemperatureSaveActivity activity) {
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
