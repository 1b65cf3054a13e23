/*
 * Parses the search answer as a raw JsonObject and, by the type fixed at construction, fills the
 * fragment's doctor list ("2") or its hospital list (any other type). The list view chosen by
 * list() has its pull-to-refresh ended on success and on failure.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.bean.DoctorBean;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The service search's answer: the hospitals (type "1") or doctors (type "2") that offer the
 * service; page 1 replaces the list, a later page is added below it.
 */
public class ServiceSearchCallback extends HttpCallback {

	private final MedicalServiceFragment fragment;
	private final String serviceType;

	public ServiceSearchCallback(MedicalServiceFragment fragment, String serviceType) {
		this.fragment = fragment;
		this.serviceType = serviceType;
	}

	@Override
	public void onSuccess(String packet) {
		JsonObject answer = JsonParser.parseString(packet).getAsJsonObject();
		// No pageNum, or a pageNum of 1 or less, means a new search and clears the chosen list;
		// pageNum 3 appends instead.
		boolean firstPage = !answer.has("pageNum") || answer.get("pageNum").getAsInt() <= 1;
		Gson gson = new Gson();
		if ("2".equals(serviceType)) {
			if (firstPage) {
				fragment.doctorDataList.clear();
			}
			if (answer.has("list")) {
				// The TypeToken keeps the element type, so the array becomes DoctorBean objects
				// rather than generic maps.
				List<DoctorBean> doctors = gson.fromJson(answer.get("list"),
						new TypeToken<List<DoctorBean>>() {}.getType());
				fragment.doctorDataList.addAll(doctors);
			}
			fragment.doctorAdapter.notifyDataSetChanged();
		} else {
			if (firstPage) {
				fragment.hospitalDataList.clear();
			}
			if (answer.has("list")) {
				List<HospitalBean> hospitals = gson.fromJson(answer.get("list"),
						new TypeToken<List<HospitalBean>>() {}.getType());
				fragment.hospitalDataList.addAll(hospitals);
			}
			fragment.hospitalAdapter.notifyDataSetChanged();
		}
		list().onRefreshComplete();
	}

	@Override
	public void onFailure(String code, String msg) {
		list().onRefreshComplete();
		// getActivity is null once the fragment is detached, so the toast is skipped then.
		if (fragment.getActivity() != null) {
			ToastUtil.show(fragment.getActivity(), msg);
		}
	}

	/**
	 * Uses the same type test as the data-list choice, so the matching list view finishes
	 * refreshing.
	 */
	private PullToRefreshListView list() {
		return "2".equals(serviceType) ? fragment.doctorServiceList : fragment.hospitalServiceList;
	}
}
