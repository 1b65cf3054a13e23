/*
 * Parses the reply with fastjson and rebuilds the activity's two parallel lists. The rows hold
 * maps for the adapter and the records hold the entities, so position i in one is the same reading
 * in the other. It then tells the adapter to redraw.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.db.entitys.ZztjEntity;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.DoctorSearchFriendDataList$ZztjEntityResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Temperatures sent in a chat (looked at from the chat): listed as the history shows them.
 */
public class ShareResponseCallback extends HttpCallback {

	private final TemperatureActivity activity;

	public ShareResponseCallback(TemperatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		DoctorSearchFriendDataList$ZztjEntityResponse response = JSONObject.parseObject(packet,
				DoctorSearchFriendDataList$ZztjEntityResponse.class);
		// Both lists are cleared first, so each reply replaces the shown readings instead of
		// adding to them.
		activity.rows.clear();
		activity.records.clear();
		if (response.getList() != null) {
			for (ZztjEntity record : response.getList()) {
				// The keys "time", "value" and "id" must match those the adapter maps.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("time", record.getAtTime());
				map.put("value", record.getSp());
				map.put("id", record.getId());
				activity.rows.add(map);
				activity.records.add(record);
			}
		}
		// Runs even when the list is null, so the cleared, empty view is drawn.
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
