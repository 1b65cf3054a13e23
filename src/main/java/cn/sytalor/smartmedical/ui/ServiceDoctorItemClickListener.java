package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.protocol.bean.DoctorBean;

/**
 * A doctor found by the service search opens the doctor's page.
 */
public class ServiceDoctorItemClickListener implements AdapterView.OnItemClickListener {

	private final MedicalServiceFragment fragment;

	public ServiceDoctorItemClickListener(MedicalServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list's header rows (the pull-to-refresh layout) hold no doctor
		Object item = parent.getItemAtPosition(position);
		if (item instanceof DoctorBean) {
			Intent intent = new Intent();
			intent.setClass(fragment.getActivity(), DoctorActivity.class);
			intent.putExtra("doctor", (DoctorBean) item);
			fragment.startActivity(intent);
		}
	}
}
