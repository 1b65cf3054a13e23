/*
 * Merges a page of articles into the list activity's items. When needRefresh is set, the old
 * articles are dropped first and the flag is cleared. Each entry of the answer's list is then
 * appended and the adapter notified.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

/**
 * A page of a type's articles: a first page replaces the articles listed, a later one adds.
 */
public class HealthInfoPageCallback extends HttpCallback {

	private final HealthInfoListActivity activity;

	public HealthInfoPageCallback(HealthInfoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		if (activity.needRefresh) {
			// Only JSONObject entries are removed, so other entries, such as the read markers
			// added on tap, stay.
			for (Iterator<Object> i = activity.items.iterator(); i.hasNext();) {
				if (i.next() instanceof JSONObject) {
					i.remove();
				}
			}
			activity.needRefresh = false;
		}
		com.alibaba.fastjson.JSONArray list = JSONObject.parseObject(packet).getJSONArray("list");
		// A missing list adds nothing, but the adapter is still notified.
		for (int i = 0; list != null && i < list.size(); i++) {
			activity.items.add(list.getJSONObject(i));
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
