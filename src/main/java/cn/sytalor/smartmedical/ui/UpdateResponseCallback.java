/*
 * On success toasts a saved message and finishes the data save settings screen; on failure toasts
 * the message and leaves the screen open.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The devices' members saved: the settings screen closes.
 */
public class UpdateResponseCallback extends HttpCallback {

	private final DataSaveSettingsActivity activity;

	public UpdateResponseCallback(DataSaveSettingsActivity activity) {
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
