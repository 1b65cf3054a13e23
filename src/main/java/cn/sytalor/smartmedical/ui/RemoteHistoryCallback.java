/*
 * Parses the reply with fastjson and rebuilds the activity's two parallel lists from it: one map
 * per entity for the history adapter, plus the entity itself. Both are added in the same order, so
 * a row's position finds its entity. A reply without a list leaves both lists empty.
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
 * Blood pressures sent in a chat (looked at from the chat): listed as the history shows them.
 */
public class RemoteHistoryCallback extends HttpCallback {

	private final BloodPressureActivity activity;

	public RemoteHistoryCallback(BloodPressureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		DoctorSearchFriendDataList$ZztjEntityResponse response = JSONObject.parseObject(packet,
				DoctorSearchFriendDataList$ZztjEntityResponse.class);
		// Both lists are cleared together to stay index-aligned. The adapter is notified even when
		// nothing came back, so an empty list is shown.
		activity.historyItems.clear();
		activity.entities.clear();
		if (response.getList() != null) {
			for (ZztjEntity info : response.getList()) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("time", info.getAtTime());
				item.put("sp", info.getSp());
				item.put("dp", info.getDp());
				item.put("hr", info.getHr());
				item.put("id", info.getId());
				activity.historyItems.add(item);
				activity.entities.add(info);
			}
		}
		activity.historyAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
