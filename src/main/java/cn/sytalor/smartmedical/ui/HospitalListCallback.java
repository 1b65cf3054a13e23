package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.MedicalHospitalListMessage.HospitalListResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

/**
 * The hospital search's answer: page 1 replaces the list, a later page is added below it; for the
 * health record form, the hospitals to choose from.
 */
public class HospitalListCallback extends HttpCallback {

	private final MedicalHospitalFragment fragment;
	private final HealthRecordAddActivity recordAdd;

	public HospitalListCallback(MedicalHospitalFragment fragment) {
		this.fragment = fragment;
		this.recordAdd = null;
	}

	public HospitalListCallback(HealthRecordAddActivity recordAdd) {
		this.fragment = null;
		this.recordAdd = recordAdd;
	}

	@Override
	public void onSuccess(String packet) {
		HospitalListResponse response = new Gson().fromJson(packet, HospitalListResponse.class);
		if (recordAdd != null) { // the health record form's hospitals to choose from
			if (response.getList() != null) {
				recordAdd.hospitals.addAll(response.getList());
			}
			recordAdd.hospitalNames = new String[recordAdd.hospitals.size()];
			for (int i = 0; i < recordAdd.hospitalNames.length; i++) {
				recordAdd.hospitalNames[i] = recordAdd.hospitals.get(i).getName();
			}
			return;
		}
		if (response.getPageNum() <= 1) {
			fragment.hospitalDataList.clear();
		}
		if (response.getList() != null) {
			fragment.hospitalDataList.addAll(response.getList());
		}
		fragment.hospitalAdapter.notifyDataSetChanged();
		fragment.hospitalList.onRefreshComplete();
	}

	@Override
	public void onFailure(String code, String msg) {
		if (recordAdd != null) {
			return; // a hospital's name can still be typed
		}
		fragment.hospitalList.onRefreshComplete();
		if (fragment.getActivity() != null) {
			ToastUtil.show(fragment.getActivity(), msg);
		}
	}
}
