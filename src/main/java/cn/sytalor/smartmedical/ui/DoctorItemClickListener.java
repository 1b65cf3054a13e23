package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.protocol.bean.DoctorBean;

/**
 * A doctor of the search (or of a hospital's registration) opens the doctor's page.
 */
public class DoctorItemClickListener implements AdapterView.OnItemClickListener {

	private final MedicalDoctorFragment fragment;
	private final DeptDoctorActivity activity;

	public DoctorItemClickListener(MedicalDoctorFragment fragment) {
		this.fragment = fragment;
		this.activity = null;
	}

	/** A doctor of a hospital's registration list. */
	public DoctorItemClickListener(DeptDoctorActivity activity) {
		this.fragment = null;
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list's header rows (the pull-to-refresh layout) hold no doctor
		Object item = parent.getItemAtPosition(position);
		if (item instanceof DoctorBean) {
			Intent intent = new Intent();
			intent.setClass(parent.getContext(), DoctorActivity.class);
			intent.putExtra("doctor", (DoctorBean) item);
			if (activity != null) {
				activity.startActivity(intent);
			} else {
				fragment.startActivity(intent);
			}
		}
	}
}
