package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.db.entitys.UserDetailInfo;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * The basic health file from the server ("obj") is kept locally and shown; without one the
 * server's reason is shown.
 */
public class RecordResponseCallback extends HttpCallback {

	private final HealthBaseRecordActivity activity;

	public RecordResponseCallback(HealthBaseRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		JSONObject obj = JSONObject.parseObject(packet).getJSONObject("obj");
		if (obj == null) {
			ToastUtil.show(activity, "暂无健康档案");
			return;
		}
		UserDetailInfo info = obj.toJavaObject(UserDetailInfo.class);
		activity.helper.updateOrInsertUserDerailInfo(info);
		activity.userDetail = info;
		activity.fillFields();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
