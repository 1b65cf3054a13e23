package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;

import cn.sytalor.smartmedical.adapter.DoctorListAdapter;
import cn.sytalor.smartmedical.protocol.bean.DeptTreeBean;
import cn.sytalor.smartmedical.protocol.bean.DoctorBean;
import cn.sytalor.smartmedical.widget.AreaPopupWindow;

/**
 * The doctor search's handler: an area or a department chosen in its popups filters the search
 * anew; a row's 挂号 asks for that doctor's registration dates of the next ten days. For a
 * hospital's registration (DeptDoctorActivity): a department chosen lists its doctors, a row's
 * 挂号 asks for that doctor's dates.
 */
public class DoctorHandler extends Handler {

	private final MedicalDoctorFragment fragment;
	private final DeptDoctorActivity activity;

	public DoctorHandler(MedicalDoctorFragment fragment) {
		this.fragment = fragment;
		this.activity = null;
	}

	public DoctorHandler(DeptDoctorActivity activity) {
		this.fragment = null;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity != null) {
			if (msg.what == DeptPopupWindow.MSG_DEPT_SELECTED) {
				activity.selectedDept = (DeptTreeBean) msg.obj;
				activity.selectedDeptCode = activity.selectedDept.getCode();
				activity.selectDeptView.setText(activity.selectedDept.getName());
				activity.loadDoctors(activity.hospital.getCode(), activity.selectedDeptCode, 20, 1);
			} else if (msg.what == DoctorListAdapter.MSG_REGISTER) {
				activity.selectedDoctor = (DoctorBean) msg.obj;
				activity.loadRegDates(activity.hospital.getCode(), activity.selectedDoctor.getCode(),
						activity.startDate, activity.endDate);
			}
			return;
		}
		switch (msg.what) {
		case AreaPopupWindow.MSG_AREA_SELECTED:
			String[] area = (String[]) msg.obj;
			fragment.areaCode = area[0];
			fragment.districtCode = area[1];
			fragment.searchAreaText.setText(area[3]);
			search();
			break;
		case DeptPopupWindow.MSG_DEPT_SELECTED:
			fragment.selectedDept = (DeptTreeBean) msg.obj;
			fragment.deptCode = fragment.selectedDept.getCode();
			fragment.searchDeptText.setText(fragment.selectedDept.getName());
			search();
			break;
		case DoctorListAdapter.MSG_REGISTER:
			fragment.selectedDoctor = (DoctorBean) msg.obj;
			fragment.loadRegsDurDate(fragment.selectedDoctor.getHospitalcode(),
					fragment.selectedDoctor.getCode(), fragment.startDate, fragment.endDate);
			break;
		default:
			break;
		}
	}

	private void search() {
		fragment.searchDoctors(fragment.doctorNameInput.getText().toString(), fragment.areaCode,
				fragment.districtCode, fragment.hospitalCode, fragment.deptCode,
				fragment.jobTitle, 20, 1);
	}
}
