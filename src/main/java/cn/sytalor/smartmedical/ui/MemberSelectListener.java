/*
 * A spinner's choice of family member for a cholesterol or urine analysis save screen. Exactly one
 * screen is set.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Whom a pushed cholesterol (or urine analysis) measurement belongs to: position 0 ("未选择") nobody, then the members in order.
 */
public class MemberSelectListener implements AdapterView.OnItemSelectedListener {

	private final CholesterolSaveActivity activity;

	/**
	 * Not final, because the urine constructor assigns it after delegating.
	 */
	private UrineAnalysisSaveActivity urine;

	public MemberSelectListener(CholesterolSaveActivity activity) {
		this.activity = activity;
	}

	public MemberSelectListener(UrineAnalysisSaveActivity urine) {
		// Delegates with a null cholesterol screen; every method checks urine first.
		this((CholesterolSaveActivity) null);
		this.urine = urine;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (urine != null) {
			// Position 0 means no member. Position n maps to familyMembers index n-1, so position
			// 2 picks the member at index 1.
			urine.selectedMember = position == 0 ? null : urine.familyMembers.get(position - 1);
			return;
		}
		activity.selectedMember = position == 0 ? null : activity.familyMembers.get(position - 1);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		if (urine != null) {
			urine.selectedMember = null;
			return;
		}
		activity.selectedMember = null;
	}
}
