/*
 * Replaces the static jkzxTypes list with the types in the answer's list field, then notifies the
 * activity's adapter; failures are only toasted.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.SearchJkzxType.JkzxType;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The health information types from the server ("list") replace the ones shown.
 */
public class HealthInfoResponseCallback extends HttpCallback {

	private final HealthInfoActivity activity;

	public HealthInfoResponseCallback(HealthInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		JSONObject answer = JSONObject.parseObject(packet);
		// A missing list gives null, which leaves jkzxTypes empty rather than unchanged.
		List<JkzxType> types = answer.getJSONArray("list") == null ? null
				: answer.getJSONArray("list").toJavaList(JkzxType.class);
		// jkzxTypes is static, so clearing it affects every HealthInfoActivity instance that reads
		// it.
		HealthInfoActivity.jkzxTypes.clear();
		if (types != null) {
			HealthInfoActivity.jkzxTypes.addAll(types);
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
