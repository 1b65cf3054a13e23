package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The health records' page: page 1 (or the chat's records) replaces the list, a later page adds
 * to it; the loading flag is cleared either way.
 */
public class LoadCallback extends HttpCallback {

	private final HealthRecordsActivity activity;

	public LoadCallback(HealthRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		JSONObject answer = JSONObject.parseObject(packet);
		if (answer.getIntValue("pageNum") <= 1) {
			activity.records.clear();
		}
		JSONArray list = answer.getJSONArray("list");
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> record = list.getJSONObject(i);
				activity.records.add(record);
			}
		}
		done();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
		done();
	}

	private void done() {
		activity.loading = false;
		if (activity.adapter == null) {
			activity.initViews();
		} else {
			activity.adapter.notifyDataSetChanged();
		}
		activity.recordList.onRefreshComplete();
	}
}
