package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.protocol.bean.HospitalBean;

/**
 * A hospital of the search opens its home page.
 */
public class HospitalItemClickListener implements AdapterView.OnItemClickListener {

	private final MedicalHospitalFragment fragment;
	private final ServiceSearchFragement search;

	public HospitalItemClickListener(MedicalHospitalFragment fragment) {
		this.fragment = fragment;
		this.search = null;
	}

	/** A hospital picked as the service search's filter: the services are asked anew. */
	public HospitalItemClickListener(ServiceSearchFragement search) {
		this.fragment = null;
		this.search = search;
	}

	/** A hospital of the hospital list or of the find-hospital screen. */
	public HospitalItemClickListener(HospitalFragment list) {
		this.fragment = null;
		this.search = null;
	}

	public HospitalItemClickListener(MedicalHospitalActivity activity) {
		this.fragment = null;
		this.search = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list's header rows (the pull-to-refresh layout) hold no hospital
		Object item = parent.getItemAtPosition(position);
		if (search != null && item instanceof HospitalBean) {
			search.hospitalId = ((HospitalBean) item).getId();
			search.hospitalPopup.dismiss();
			ServicesCallback.reload(search);
			return;
		}
		if (item instanceof HospitalBean) {
			Intent intent = new Intent();
			intent.setClass(parent.getContext(), HospitalHomeActivity.class);
			intent.putExtra("hospital", (Parcelable) item);
			if (fragment != null) {
				fragment.startActivity(intent);
			} else {
				parent.getContext().startActivity(intent);
			}
		}
	}
}
