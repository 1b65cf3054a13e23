/*
 * Opens the service detail screen for the tapped row of the doctor page's service list.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A service of the doctor's page opens its detail.
 */
public class DoctorServiceItemClickListener implements AdapterView.OnItemClickListener {

	private final DoctorActivity activity;

	public DoctorServiceItemClickListener(DoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(activity, ServiceDetailActivity.class);
		// The position indexes activity.services directly, so the list's rows must follow that
		// list one to one, with no header rows.
		intent.putExtra("service", activity.services.get(position));
		activity.startActivity(intent);
	}
}
