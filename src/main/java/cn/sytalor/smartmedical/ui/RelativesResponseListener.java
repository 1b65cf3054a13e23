/*
 * Parses the reply's "list" array of family members. A non-empty list replaces every locally
 * stored member and rebuilds the user menu. A missing or empty list leaves the stored members and
 * the menu as they were, and failures are only logged with the request's start time.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The family members from the server ("list") are kept locally and fill the user menu.
 */
public class RelativesResponseListener extends HttpCallback {

	private final UserSelectActivityBase activity;
	private final String startTime;

	public RelativesResponseListener(UserSelectActivityBase activity, String startTime) {
		this.activity = activity;
		this.startTime = startTime;
	}

	@Override
	public void onSuccess(String packet) {
		JSONObject answer = JSONObject.parseObject(packet);
		List<FamilyManagementData> list = answer.getJSONArray("list") == null ? null
				: answer.getJSONArray("list").toJavaList(FamilyManagementData.class);
		if (list != null && !list.isEmpty()) {
			// Deleting before inserting makes the stored members exactly the reply's list.
			activity.familyManagementDBHelper.deleteAll();
			activity.familyManagementDBHelper.addAllFamilyManagementData(list);
			activity.rebuildUserMenu();
		}
	}

	@Override
	public void onFailure(String code, String msg) {
		LogUtil.info("UserSelect", "relatives asked at " + startTime + ": " + msg);
	}
}
