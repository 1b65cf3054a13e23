package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * A tap on the service name field opens the list of services to choose from.
 */
public class ServiceNameClickListener implements View.OnClickListener {

	private final MedicalServiceFragment fragment;

	public ServiceNameClickListener(MedicalServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.serviceNameInput.showDropDown();
	}
}
