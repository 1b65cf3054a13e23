package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.db.entitys.ZztjEntity;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * A cholesterol value typed in was taken by the platform: it is kept locally under the id the
 * platform gave it, and the screen reads its history again.
 */
public class ExaminationSendCallback extends HttpCallback {

	private final CholesterolActivity activity;

	public ExaminationSendCallback(CholesterolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		ZztjEntity record = JSONObject.parseObject(packet).getObject("obj", ZztjEntity.class);
		((UserSelectActivityBase) activity).helper.insertZztjInfo(record);
		ToastUtil.show(activity, "保存成功");
		activity.requestRelatives();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
