package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.protocol.bean.FavouriteHospitalBean;

/**
 * A favourite hospital opens its home page.
 */
public class HospitalItemClickListener2 implements AdapterView.OnItemClickListener {

	private final MyHospitalCollectionFragment fragment;

	public HospitalItemClickListener2(MyHospitalCollectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list's header rows (the pull-to-refresh layout) hold no hospital
		Object item = parent.getItemAtPosition(position);
		if (item instanceof FavouriteHospitalBean) {
			Intent intent = new Intent(fragment.getActivity(), HospitalHomeActivity.class);
			intent.putExtra("hospital", (Parcelable) item);
			fragment.startActivity(intent);
		}
	}
}
