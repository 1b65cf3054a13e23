package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.MedicalHospitalListMessage.HospitalListResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

/**
 * The hospital search's answer: page 1 replaces the list, a later page is added below it.
 */
public class HospitalListCallback extends HttpCallback {

	private final MedicalHospitalFragment fragment;
	private final ServiceSearchFragement search;

	public HospitalListCallback(MedicalHospitalFragment fragment) {
		this.fragment = fragment;
		this.search = null;
	}

	/** The hospitals of the service search's area: listed in its hospital popup, which opens. */
	public HospitalListCallback(ServiceSearchFragement search) {
		this.fragment = null;
		this.search = search;
	}

	@Override
	public void onSuccess(String packet) {
		HospitalListResponse response = new Gson().fromJson(packet, HospitalListResponse.class);
		if (search != null) {
			search.hospitals.clear();
			if (response.getList() != null) {
				search.hospitals.addAll(response.getList());
			}
			search.hospitalAdapter.notifyDataSetChanged();
			search.showHospitalPopup();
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
		if (search != null) {
			ToastUtil.show(search.getActivity(), msg);
			return;
		}
		fragment.hospitalList.onRefreshComplete();
		if (fragment.getActivity() != null) {
			ToastUtil.show(fragment.getActivity(), msg);
		}
	}
}
