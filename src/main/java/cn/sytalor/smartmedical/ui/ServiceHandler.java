package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.sytalor.smartmedical.adapter.DoctorListAdapter;
import cn.sytalor.smartmedical.protocol.bean.DoctorBean;
import cn.sytalor.smartmedical.widget.AreaPopupWindow;

/**
 * The service search's handler: an area chosen in the area popup filters the search anew; a
 * doctor row's 挂号 opens the doctor's page, where the registration dates are.
 */
public class ServiceHandler extends Handler {

	private final MedicalServiceFragment fragment;

	public ServiceHandler(MedicalServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case AreaPopupWindow.MSG_AREA_SELECTED:
			String[] area = (String[]) msg.obj;
			fragment.areaCode = area[0];
			fragment.cityCode = area[1];
			fragment.districtCode = area[2];
			fragment.searchAreaText.setText(area[3]);
			fragment.searchServices(fragment.serviceNameInput.getText().toString(),
					fragment.areaCode, fragment.cityCode, fragment.districtCode,
					fragment.rankCode, fragment.serviceType, 20, 1);
			break;
		case DoctorListAdapter.MSG_REGISTER:
			Intent intent = new Intent();
			intent.setClass(fragment.getActivity(), DoctorActivity.class);
			intent.putExtra("doctor", (DoctorBean) msg.obj);
			fragment.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
