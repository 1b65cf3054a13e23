package cn.sytalor.smartmedical.ui;

import com.alibaba.fastjson.JSONObject;

import cn.sytalor.smartmedical.db.entitys.ZztjEntity;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * A blood glucose typed in was taken by the platform: it gets the time and the meal state chosen,
 * and its grade for that state is sent back to the platform.
 */
public class SubmitCallback4 extends HttpCallback {

	private final BloodGlucoseActivity activity;

	public SubmitCallback4(BloodGlucoseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		ZztjEntity record = JSONObject.parseObject(packet).getObject("obj", ZztjEntity.class);
		record.setAtTime(activity.timeView.getText().toString());
		record.setCode(activity.statusNames.get(activity.statusSpinner.getSelectedItemPosition() + 1));
		String label = activity.buildStatusLabel(record.getCode(), record.getSp());
		activity.updateExamination(record, label.endsWith("正常") ? "0" : "1");
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
