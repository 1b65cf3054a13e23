package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.protocol.bean.DoctorBean;

/**
 * A favourite doctor opens the doctor's page.
 */
public class DoctorItemClickListener2 implements AdapterView.OnItemClickListener {

	private final MyDoctorCollectionFragment fragment;

	public DoctorItemClickListener2(MyDoctorCollectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list's header rows (the pull-to-refresh layout) hold no doctor
		Object item = parent.getItemAtPosition(position);
		if (item instanceof DoctorBean) {
			Intent intent = new Intent(fragment.getActivity(), DoctorActivity.class);
			intent.putExtra("doctor", (DoctorBean) item);
			fragment.startActivity(intent);
		}
	}
}
