/*
 * Loads the family member list: a platform answer replaces the static member list and the local
 * copy, then the list is shown; a failure falls back to the members stored locally.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.SearchUserRelatives.SearchUserRelativesResponse;
import cn.sytalor.smartmedical.util.LogUtil;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * The family members from the platform: kept locally and listed; without an answer, the ones
 * kept locally are listed.
 */
public class SearchMembersCallback extends HttpCallback {

	private final FamilyManagementActivity activity;
	private final String lastSuccessTime;

	public SearchMembersCallback(FamilyManagementActivity activity, String lastSuccessTime) {
		this.activity = activity;
		this.lastSuccessTime = lastSuccessTime;
	}

	@Override
	public void onSuccess(String packet) {
		activity.searchResponse = JSONObject.parseObject(packet, SearchUserRelativesResponse.class);
		// A null list becomes an empty one, so the code below and the list screen never see null.
		FamilyManagementActivity.members = activity.searchResponse.getList() == null
				? new ArrayList<>() : activity.searchResponse.getList();
		// Everything stored is deleted before the new members are added, so the local table
		// mirrors the last answer exactly, including members that were removed.
		activity.helper.deleteAll();
		activity.helper.addAllFamilyManagementData(FamilyManagementActivity.members);
		activity.isFirstLoad = false;
		activity.showMemberList();
	}

	@Override
	public void onFailure(String code, String msg) {
		// lastSuccessTime is only written to the log, together with the failure message.
		LogUtil.info("FamilyManagement", "members asked at " + lastSuccessTime + ": " + msg);
		ToastUtil.show(activity, msg);
		activity.loadLocalMembers();
	}
}
