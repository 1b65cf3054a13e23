package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetCommodityEvalutionList.EvaluateBean;
import cn.sytalor.smartmedical.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A good's evaluations (/mms getCommodityEvalutionList: data, total) shown by the fragment.
 */
public class EvaluateResponseCallback extends HttpCallback {

	private final GoodEvaluateMessageListFragment fragment;

	public EvaluateResponseCallback(GoodEvaluateMessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String packet) {
		JsonObject answer = new Gson().fromJson(packet, JsonObject.class);
		List<EvaluateBean> list = answer.has("data") ? new Gson().<List<EvaluateBean>>fromJson(answer.get("data"),
				new TypeToken<List<EvaluateBean>>() { }.getType()) : new ArrayList<EvaluateBean>();
		fragment.evaluateList = list;
		fragment.showEvaluations(list, answer.has("total") ? answer.get("total").getAsInt() : list.size());
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(fragment.getActivity(), msg);
	}
}
