/*
 * Opens the doctors of a chosen department. It reads the department's code from the fragment's
 * depts list. Each MedicalDoctorFragment in the activity is given that code and searches again,
 * keeping its current name text, area, district, hospital and job title. Then the pager switches
 * to the doctor page.
 */
package cn.sytalor.smartmedical.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * A department chosen on the find-doctor screen: its doctors, on the doctor page.
 */
public class DeptChildClickListener implements ExpandableListView.OnChildClickListener {

	private final DeptFragment fragment;

	public DeptChildClickListener(DeptFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The host must be a MedicalDoctorActivity, or the cast fails.
		MedicalDoctorActivity activity = (MedicalDoctorActivity) fragment.getActivity();
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof MedicalDoctorFragment) {
				MedicalDoctorFragment doctors = (MedicalDoctorFragment) f;
				// The child code replaces the fragment's deptCode, so later searches from that
				// fragment also use it.
				doctors.deptCode = fragment.depts.get(groupPosition).getChildren().get(childPosition).getCode();
				doctors.searchDoctors(doctors.doctorNameInput.getText().toString(), doctors.areaCode,
						doctors.districtCode, doctors.hospitalCode, doctors.deptCode, doctors.jobTitle, 20, 1);
			}
		}
		// Page 2 is the third page of the pager.
		activity.viewPager.setCurrentItem(2);
		// Returning true marks the click as handled.
		return true;
	}
}
