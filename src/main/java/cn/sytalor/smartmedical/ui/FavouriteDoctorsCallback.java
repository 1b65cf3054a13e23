/*
 * Merges a reply of favourite doctors into the fragment's list. The reply is parsed twice: once as
 * the typed response for its list, and once as a plain JSON object to read pageNum.
 */
package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.SearchFavoriteMessage.FavouriteDoctorsResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The favourite doctors: page 1 replaces the list, a later page is added below it.
 */
public class FavouriteDoctorsCallback extends HttpCallback {

	private final MyDoctorCollectionFragment fragment;

	public FavouriteDoctorsCallback(MyDoctorCollectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String packet) {
		FavouriteDoctorsResponse response = new Gson().fromJson(packet, FavouriteDoctorsResponse.class);
		JsonObject page = new Gson().fromJson(packet, JsonObject.class);
		// A reply without pageNum counts as a first page, as does a pageNum of 0 or less.
		if (!page.has("pageNum") || page.get("pageNum").getAsInt() <= 1) {
			fragment.favouriteDoctors.clear();
		}
		if (response.getList() != null) {
			fragment.favouriteDoctors.addAll(response.getList());
		}
		fragment.adapter.notifyDataSetChanged();
		// The list's refresh state ends on success and on failure alike.
		fragment.listView.onRefreshComplete();
	}

	@Override
	public void onFailure(String code, String msg) {
		fragment.listView.onRefreshComplete();
		if (fragment.getActivity() != null) {
			ToastUtil.show(fragment.getActivity(), msg);
		}
	}
}
