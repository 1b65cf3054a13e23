/*
 * Parses the server's readings list and fills whichever screen this callback was built for. The
 * cholesterol screen gets one map row and one entity per reading. The blood glucose screen gets
 * readings grouped into runs of the same day, plus a flat list of all entities. Each branch clears
 * its lists first and ends by notifying that screen's adapter.
 */
package cn.sytalor.smartmedical.ui;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.sytalor.smartmedical.db.entitys.ZztjEntity;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.DoctorSearchFriendDataList$ZztjEntityResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * Blood glucose readings sent in a chat (looked at from the chat): listed by day as the history
 * shows them. Cholesterol readings sent in a chat: listed one a row.
 */
public class ChatRecordsCallback extends HttpCallback {

	private final BloodGlucoseActivity activity;

	private CholesterolActivity cholesterol;

	public ChatRecordsCallback(BloodGlucoseActivity activity) {
		this.activity = activity;
	}

	public ChatRecordsCallback(CholesterolActivity cholesterol) {
		// The cast picks the glucose constructor, leaving activity null; onSuccess then uses a
		// non-null cholesterol to choose its branch.
		this((BloodGlucoseActivity) null);
		this.cholesterol = cholesterol;
	}

	@Override
	public void onSuccess(String packet) {
		DoctorSearchFriendDataList$ZztjEntityResponse response = JSONObject.parseObject(packet,
				DoctorSearchFriendDataList$ZztjEntityResponse.class);
		if (cholesterol != null) {
			cholesterol.historyItems.clear();
			cholesterol.historyEntities.clear();
			for (ZztjEntity info : response.getList() != null ? response.getList() : new ArrayList<ZztjEntity>()) {
				java.util.Map<String, Object> row = new java.util.HashMap<String, Object>();
				row.put("time", info.getAtTime());
				row.put("value", info.getSp());
				row.put("id", info.getId());
				cholesterol.historyItems.add(row);
				cholesterol.historyEntities.add(info);
			}
			cholesterol.historyAdapter.notifyDataSetChanged();
			return;
		}
		activity.entityGroups.clear();
		activity.entities.clear();
		if (response.getList() != null) {
			List<ZztjEntity> day = null;
			for (ZztjEntity info : response.getList()) {
				// A new group starts when the current group's first reading does not begin with
				// this reading's text before the first space. Readings "d1 08:00", "d1 20:00", "d2
				// 07:00" give groups of sizes 2 and 1. Only neighbours merge, so a day that
				// returns after another day opens a second group.
				if (day == null || !day.get(0).getAtTime().startsWith(info.getAtTime().split(" ")[0])) {
					day = new ArrayList<ZztjEntity>();
					activity.entityGroups.add(day);
				}
				day.add(info);
				activity.entities.add(info);
			}
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String code, String msg) {
		// The toast uses whichever of the two screens was set.
		ToastUtil.show(activity != null ? activity : cholesterol, msg);
	}
}
