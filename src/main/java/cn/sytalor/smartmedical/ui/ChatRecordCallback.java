/*
 * Parses the server's list of blood coagulation readings and refills the coagulation screen's two
 * parallel lists: one map per row for the list adapter, and the entity itself. It then tells the
 * adapter to redraw, and a failure only shows the server's message.
 */
package cn.sytalor.smartmedical.ui;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import cn.sytalor.smartmedical.db.entitys.ZztjEntity;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.DoctorSearchFriendDataList$ZztjEntityResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * Blood coagulation readings sent in a chat (looked at from the chat): listed as the history lists them.
 */
public class ChatRecordCallback extends HttpCallback {

	private final BloodCoagulationActivity activity;

	public ChatRecordCallback(BloodCoagulationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		DoctorSearchFriendDataList$ZztjEntityResponse response = JSONObject.parseObject(packet,
				DoctorSearchFriendDataList$ZztjEntityResponse.class);
		// Both lists are cleared first so an answer replaces earlier rows, and they stay
		// index-aligned: row i of records describes entities.get(i).
		activity.records.clear();
		activity.entities.clear();
		// A missing list leaves both lists empty and still refreshes, so the history shows empty.
		if (response.getList() != null) {
			for (ZztjEntity entity : response.getList()) {
				Map<String, Object> recordMap = new HashMap<String, Object>();
				recordMap.put("time", entity.getAtTime());
				recordMap.put("value", entity.getSp());
				recordMap.put("id", entity.getId());
				recordMap.put("zzType", entity.getZzType());
				activity.records.add(recordMap);
				activity.entities.add(entity);
			}
		}
		activity.recordAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
