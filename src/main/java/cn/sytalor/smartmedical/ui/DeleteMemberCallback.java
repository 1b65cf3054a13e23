/*
 * Shows the result of deleting a family member. On success it reloads the member list through the
 * activity's handler.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * A member deleted: the list again from the platform.
 */
public class DeleteMemberCallback extends HttpCallback {

	private final FamilyManagementActivity activity;

	public DeleteMemberCallback(FamilyManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		ToastUtil.show(activity, "删除成功");
		// The reload is posted to the handler as a RELOAD message rather than run here.
		activity.handler.sendEmptyMessage(MemberHandler.RELOAD);
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
