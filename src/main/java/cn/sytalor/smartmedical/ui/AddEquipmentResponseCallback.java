package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The device was bound: the device list reloads when it shows again, and this screen closes.
 */
public class AddEquipmentResponseCallback extends HttpCallback {

	private final AddEquipmentActivity activity;

	public AddEquipmentResponseCallback(AddEquipmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		ToastUtil.show(activity, "绑定成功");
		AddEquipmentActivity.pendingScan = true;
		activity.finish();
	}

	@Override
	public void onFailure(String code, String msg) {
		activity.enabled = true;
		ToastUtil.show(activity, msg);
	}
}
