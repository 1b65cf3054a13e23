package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.MedicalHospitalListMessage.HospitalListResponse;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

import java.util.List;

/**
 * A hospital search's answer (the medical tab's, the hospital list's, the find-hospital
 * screen's): page 1 replaces the list, a later page is added below it.
 */
public class HospitalListCallback extends HttpCallback {

	private final Context context;
	private final List<HospitalBean> hospitals;
	private final BaseAdapter adapter;
	private final PullToRefreshListView list;

	public HospitalListCallback(MedicalHospitalFragment fragment) {
		this(fragment.getActivity(), fragment.hospitalDataList, fragment.hospitalAdapter, fragment.hospitalList);
	}

	public HospitalListCallback(HospitalFragment fragment) {
		this(fragment.getActivity(), fragment.hospitals, fragment.adapter, fragment.hospitalList);
	}

	HospitalListCallback(Context context, List<HospitalBean> hospitals, BaseAdapter adapter, PullToRefreshListView list) {
		this.context = context;
		this.hospitals = hospitals;
		this.adapter = adapter;
		this.list = list;
	}

	@Override
	public void onSuccess(String packet) {
		HospitalListResponse response = new Gson().fromJson(packet, HospitalListResponse.class);
		if (response.getPageNum() <= 1) {
			hospitals.clear();
		}
		if (response.getList() != null) {
			hospitals.addAll(response.getList());
		}
		adapter.notifyDataSetChanged();
		list.onRefreshComplete();
	}

	@Override
	public void onFailure(String code, String msg) {
		list.onRefreshComplete();
		if (context != null) {
			ToastUtil.show(context, msg);
		}
	}
}
