package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.protocol.bean.FavouriteHospitalBean;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;

/**
 * A favourite hospital opens its home page (and a signed hospital's department its page).
 */
public class HospitalItemClickListener2 implements AdapterView.OnItemClickListener {

	private final MyHospitalCollectionFragment fragment;
	private final MyHospitalBoughtFragment bought;
	private final HospitalBean hospital;

	public HospitalItemClickListener2(MyHospitalCollectionFragment fragment) {
		this.fragment = fragment;
		this.bought = null;
		this.hospital = null;
	}

	/** A department of a signed hospital's page: opens the department's page. */
	public HospitalItemClickListener2(MyHospitalBoughtFragment bought, HospitalBean hospital) {
		this.fragment = null;
		this.bought = bought;
		this.hospital = hospital;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (bought != null) {
			Intent intent = new Intent(bought.getActivity(), DeptHomeActivity.class);
			intent.putExtra("hospitalId", hospital.getId());
			intent.putExtra("hospitalName", hospital.getName());
			intent.putExtra("deptId", hospital.getDeptList().get(position).getCode());
			bought.startActivity(intent);
			return;
		}
		// the list's header rows (the pull-to-refresh layout) hold no hospital
		Object item = parent.getItemAtPosition(position);
		if (item instanceof FavouriteHospitalBean) {
			Intent intent = new Intent(fragment.getActivity(), HospitalHomeActivity.class);
			intent.putExtra("hospital", (Parcelable) item);
			fragment.startActivity(intent);
		}
	}
}
