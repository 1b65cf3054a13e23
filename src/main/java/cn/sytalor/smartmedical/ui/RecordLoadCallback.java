/*
 * Reads the "obj" member of the platform reply into the activity's userBlInfo, then asks the
 * activity to fill the form from it. On failure, the server message is shown as a toast.
 */
package cn.sytalor.smartmedical.ui;

import com.alibaba.fastjson.JSONObject;

import cn.sytalor.smartmedical.protocol.bean.UserBlInfoFromUserBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The record being edited, from the platform: shown in the form.
 */
public class RecordLoadCallback extends HttpCallback {

	private final HealthRecordAddActivity activity;

	public RecordLoadCallback(HealthRecordAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		activity.userBlInfo = JSONObject.parseObject(packet).getObject("obj", UserBlInfoFromUserBean.class);
		activity.fillFromRecord();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
