/*
 * Handles taps on a department list in one of two modes, fixed by the constructor used. With a
 * search fragment, the tapped department's code becomes the search filter, the popup closes and
 * the services reload. Otherwise the tapped hospital department opens DeptHomeActivity with the
 * hospital's id and name and the department code as extras.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.protocol.bean.HospitalBean.HospitalDeptBean;

/**
 * A department of the hospital's home page opens the department's page.
 */
public class DeptItemClickListener implements AdapterView.OnItemClickListener {

	private final HospitalHomeActivity activity;
	private final ServiceSearchFragement search;

	public DeptItemClickListener(HospitalHomeActivity activity) {
		this.activity = activity;
		this.search = null;
	}

	/** A department picked as the service search's filter: the services are asked anew. */
	public DeptItemClickListener(ServiceSearchFragement search) {
		this.activity = null;
		this.search = search;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each constructor sets exactly one of the two fields, so a null search means the
		// hospital-page constructor was used and activity is set.
		if (search != null) {
			search.deptCode = search.depts.get(position).getCode();
			search.deptPopup.dismiss();
			ServicesCallback.reload(search);
			return;
		}
		HospitalDeptBean dept = activity.deptList.get(position);
		Intent intent = new Intent();
		intent.setClass(activity, DeptHomeActivity.class);
		intent.putExtra("hospitalId", activity.hospital.getId());
		intent.putExtra("hospitalName", activity.hospital.getName());
		intent.putExtra("deptId", dept.getCode());
		activity.startActivity(intent);
	}
}
