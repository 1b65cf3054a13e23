package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.R;

/**
 * A hospital chosen in the doctor search's hospital picker filters the search anew; the
 * department chosen before belonged to another hospital and is cleared.
 */
public class HospitalPopupItemClickListener implements AdapterView.OnItemClickListener {

	private final MedicalDoctorFragment fragment;

	public HospitalPopupItemClickListener(MedicalDoctorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.selectedHospital = fragment.hospitalDataList.get(position);
		fragment.hospitalCode = fragment.selectedHospital.getCode();
		fragment.searchNameText.setText(fragment.selectedHospital.getName());
		fragment.selectedDept = null;
		fragment.deptCode = null;
		fragment.searchDeptText.setText(R.string.medical_search_dept);
		fragment.hospitalPopup.dismiss();
		fragment.searchDoctors(fragment.doctorNameInput.getText().toString(), fragment.areaCode,
				fragment.districtCode, fragment.hospitalCode, fragment.deptCode,
				fragment.jobTitle, 20, 1);
	}
}
