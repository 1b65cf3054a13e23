/*
 * Handles two kinds of answer, chosen by the constructor. With a service-evaluation activity, a
 * success shows a toast, returns the star and content as RESULT_OK and closes the screen. With the
 * goods-evaluations fragment, it reads "data" as a list of EvaluateBean and "total" as a count,
 * stores the list on the fragment and shows it.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetCommodityEvalutionList.EvaluateBean;
import cn.sytalor.smartmedical.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A good's evaluations (/mms getCommodityEvalutionList: data, total) shown by the fragment; or a
 * service's evaluation saved: said, and handed back (star, content) to the screen that asked for it.
 */
public class EvaluateResponseCallback extends HttpCallback {

	/**
	 * Exactly one of fragment and activity is non-null; star and content are set only in activity
	 * mode.
	 */
	private final GoodEvaluateMessageListFragment fragment;
	private final ServiceEvaluateActivity activity;
	private final String star;
	private final String content;

	public EvaluateResponseCallback(GoodEvaluateMessageListFragment fragment) {
		this.fragment = fragment;
		this.activity = null;
		this.star = null;
		this.content = null;
	}

	public EvaluateResponseCallback(ServiceEvaluateActivity activity, String star, String content) {
		this.fragment = null;
		this.activity = activity;
		this.star = star;
		this.content = content;
	}

	@Override
	public void onSuccess(String packet) {
		// Activity mode never parses the packet; success alone is enough.
		if (activity != null) {
			ToastUtil.show(activity, "评价成功");
			// The caller reads the result back under "evaluationStar" and "evaluationContent".
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("evaluationStar", star)
					.putExtra("evaluationContent", content));
			activity.finish();
			return;
		}
		JsonObject answer = new Gson().fromJson(packet, JsonObject.class);
		// A missing "data" field yields an empty list, so the fragment never gets null.
		List<EvaluateBean> list = answer.has("data") ? new Gson().<List<EvaluateBean>>fromJson(answer.get("data"),
				new TypeToken<List<EvaluateBean>>() { }.getType()) : new ArrayList<EvaluateBean>();
		fragment.evaluateList = list;
		// Without a "total" field the list size is used; 7 items with no total shows 7.
		fragment.showEvaluations(list, answer.has("total") ? answer.get("total").getAsInt() : list.size());
	}

	@Override
	public void onFailure(String code, String msg) {
		// The fragment's activity can be null here if it has been detached.
		ToastUtil.show(activity != null ? activity : fragment.getActivity(), msg);
	}
}
