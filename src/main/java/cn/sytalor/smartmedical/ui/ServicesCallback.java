/*
 * Handles two kinds of answer, chosen by the constructor that built it. With a HospitalActivity,
 * it rebuilds the hospital's service list and code set and asks the activity to redraw its service
 * views. With the search fragment, it pages the services found into the fragment's list like the
 * other paged callbacks. The static reload runs the fragment's search again at page 1 with its
 * current words and filters.
 */
package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetNotBoughtServicesMessage.GetNotBoughtServicesResponse;
import cn.sytalor.smartmedical.protocol.platform.GetServiceMessage;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The services found: page 1 replaces the list, a later page is added below it. The hospital's
 * services: the page shows the buttons of those it offers.
 */
public class ServicesCallback extends HttpCallback {

	private final ServiceSearchFragement fragment;
	private final HospitalActivity activity;

	public ServicesCallback(ServiceSearchFragement fragment, String cityId, String districtId, String chargeId) {
		this.fragment = fragment;
		this.activity = null;
	}

	public ServicesCallback(HospitalActivity activity) {
		this.fragment = null;
		this.activity = activity;
	}

	/** The services asked anew, page 1, with the search's words and filters. */
	static void reload(ServiceSearchFragement f) {
		f.loadServices(f.serviceType, f.searchInput.getEditableText().toString(), f.deptCode, f.areaId, f.cityId,
				f.hospitalId, f.doctorCode, 20, 1);
	}

	@Override
	public void onSuccess(String packet) {
		if (activity != null) {
			GetServiceMessage.GetServiceResponse response = new Gson().fromJson(packet, GetServiceMessage.GetServiceResponse.class);
			activity.services.clear();
			// Both collections are cleared and refilled together, so every listed service's code
			// ends up in selectedServiceCodes.
			activity.selectedServiceCodes.clear();
			if (response.getList() != null) {
				for (GetServiceMessage.ServeiceBean service : response.getList()) {
					activity.services.add(service);
					activity.selectedServiceCodes.add(service.getCode());
				}
			}
			// Called after the loop so the views see the full list.
			activity.addServiceViews();
			return;
		}
		// A detached fragment drops the answer before its views are touched.
		if (!fragment.isAdded()) {
			return;
		}
		GetNotBoughtServicesResponse response = new Gson().fromJson(packet, GetNotBoughtServicesResponse.class);
		JsonObject page = new Gson().fromJson(packet, JsonObject.class);
		// A missing pageNum, or one of 1 or less, clears the list; later pages append.
		if (!page.has("pageNum") || page.get("pageNum").getAsInt() <= 1) {
			fragment.services.clear();
		}
		if (response.getList() != null) {
			fragment.services.addAll(response.getList());
		}
		fragment.serviceAdapter.notifyDataSetChanged();
		fragment.serviceList.onRefreshComplete();
	}

	@Override
	public void onFailure(String code, String msg) {
		if (activity != null) {
			ToastUtil.show(activity, msg);
		} else if (fragment.isAdded()) {
			fragment.serviceList.onRefreshComplete();
			ToastUtil.show(fragment.getActivity(), msg);
		}
	}
}
