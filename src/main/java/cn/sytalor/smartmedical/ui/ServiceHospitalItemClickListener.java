package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.protocol.bean.HospitalBean;

/**
 * A hospital found by the service search opens its services.
 */
public class ServiceHospitalItemClickListener implements AdapterView.OnItemClickListener {

	private final MedicalServiceFragment fragment;

	public ServiceHospitalItemClickListener(MedicalServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list's header rows (the pull-to-refresh layout) hold no hospital
		Object item = parent.getItemAtPosition(position);
		if (item instanceof HospitalBean) {
			Intent intent = new Intent();
			intent.setClass(fragment.getActivity(), HospitalServiceActivity.class);
			intent.putExtra("hospital", (Parcelable) item);
			fragment.startActivity(intent);
		}
	}
}
