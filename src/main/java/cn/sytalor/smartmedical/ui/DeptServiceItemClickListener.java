package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.protocol.bean.DeptBean;

/**
 * A department of the hospital's services opens the department's page, with its prices shown as
 * the services' list shows them.
 */
public class DeptServiceItemClickListener implements AdapterView.OnItemClickListener {

	private final DeptServiceFragment fragment;

	public DeptServiceItemClickListener(DeptServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list's header rows (the pull-to-refresh layout) hold no department
		Object item = parent.getItemAtPosition(position);
		if (item instanceof DeptBean) {
			DeptBean dept = (DeptBean) item;
			Intent intent = new Intent();
			intent.setClass(fragment.getActivity(), DeptHomeActivity.class);
			intent.putExtra("hospitalId", dept.getHospitalId());
			intent.putExtra("hospitalName", dept.getHospitalName());
			intent.putExtra("deptId", dept.getId());
			intent.putExtra("isShowPrice", fragment.showPrice);
			fragment.startActivity(intent);
		}
	}
}
