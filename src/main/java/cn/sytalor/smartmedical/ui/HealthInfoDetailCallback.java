/*
 * Takes one article's detail. fastjson maps the answer's obj field onto the activity's detailData,
 * then an empty message 0 to the activity's handler starts the display; failures are only toasted.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.db.entitys.HeathInfoDetailData;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * An article's detail ("obj"), handed to the screen's handler.
 */
public class HealthInfoDetailCallback extends HttpCallback {

	private final HealthInfoViewActivity activity;

	public HealthInfoDetailCallback(HealthInfoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		activity.detailData = JSONObject.parseObject(packet).getObject("obj", HeathInfoDetailData.class);
		// detailData must be set before this message is sent, because the handler reads it.
		activity.handler.sendEmptyMessage(0);
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
