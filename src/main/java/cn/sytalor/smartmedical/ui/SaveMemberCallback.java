package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * A member added or changed: back to the list (which asks the platform again).
 */
public class SaveMemberCallback extends HttpCallback {

	private final EditInformationActivity activity;

	public SaveMemberCallback(EditInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		ToastUtil.show(activity, "保存成功");
		activity.finish();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
