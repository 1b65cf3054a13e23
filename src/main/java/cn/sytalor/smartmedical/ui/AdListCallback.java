/*
 * Handles the advertisement list answer for the shop fragment. On success it replaces the
 * fragment's ads, redraws the gallery if the fragment is attached, and rewrites the local ad table
 * on a background thread. On failure it falls back to the rows in that table.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.db.entitys.AdData;
import cn.sytalor.smartmedical.protocol.bean.AdDataBean;
import cn.sytalor.smartmedical.protocol.bean.AdDataPageModel;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop banner's advertisements: shown and kept in the local cache; without an answer the
 * cached ones are shown.
 */
public class AdListCallback extends HttpCallback {

	private final ShopFragment fragment;

	public AdListCallback(ShopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String packet) {
		final AdDataPageModel model = JSONObject.parseObject(packet, AdDataPageModel.class);
		fragment.adBeans = model.getAdDataBeanList();
		if (fragment.isAdded()) {
			fragment.refreshGallery();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The table is cleared before the new list is inserted, so it holds only the
				// latest answer.
				fragment.adDBHelper.deleteAll();
				fragment.adDBHelper.addAllAdData(
						fragment.appendAdData(new ArrayList<AdData>(), model.getAdDataBeanList()));
			}
		}).start();
	}

	@Override
	public void onFailure(String code, String msg) {
		List<AdData> cached = fragment.adDBHelper.getAllAdData();
		// A null cache or a detached fragment leaves the shown ads unchanged.
		if (cached != null && fragment.isAdded()) {
			fragment.adBeans = fragment.toAdDataBeans(cached, new ArrayList<AdDataBean>());
			fragment.refreshGallery();
		}
	}
}
