/*
 * Puts a service's evaluation answer into the list and adapter that the calling activity owns, and
 * ends the pull-to-refresh animation when there is one. The service detail screen always has its
 * list replaced. The package detail screen gets paging.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import cn.sytalor.smartmedical.protocol.bean.ServiceEvaluation;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetSerViceEvaluationMessage.ServiceEvaluationResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The service's evaluations of the kind asked: they replace the ones shown.
 */
public class EvaluationCallback extends HttpCallback {

	/**
	 * Only used for the failure toast.
	 */
	private final android.content.Context context;
	private final List<ServiceEvaluation> evaluations;
	private final BaseAdapter adapter;
	/**
	 * Null for the service detail screen; this is what switches the paging and onRefreshComplete
	 * logic off.
	 */
	private final PullToRefreshListView list;

	/**
	 * evalVal is not kept.
	 */
	public EvaluationCallback(ServiceDetailActivity activity, String evalVal) {
		this.context = activity;
		this.evaluations = activity.evaluations;
		this.adapter = activity.evaluationAdapter;
		this.list = null;
	}

	/** A package's evaluations: page 1 replaces the ones shown, a later page is added below. */
	public EvaluationCallback(PackageServiceDetailActivity activity) {
		this.context = activity;
		this.evaluations = activity.evaluations;
		this.adapter = activity.evaluationAdapter;
		// The package list is the pull-to-refresh view that has to be told when loading ends.
		this.list = activity.evaluateList;
	}

	@Override
	public void onSuccess(String packet) {
		ServiceEvaluationResponse response = new Gson().fromJson(packet, ServiceEvaluationResponse.class);
		// The list is cleared when there is no paging list, when pageNum is missing, or when
		// pageNum is 1 or less. A pageNum of 2 appends. The packet is parsed again for each of
		// these checks.
		if (list == null || !new Gson().fromJson(packet, JsonObject.class).has("pageNum")
				|| new Gson().fromJson(packet, JsonObject.class).get("pageNum").getAsInt() <= 1) {
			evaluations.clear();
		}
		if (response.getList() != null) {
			evaluations.addAll(response.getList());
		}
		adapter.notifyDataSetChanged();
		// Only the package screen has a refresh indicator to stop.
		if (list != null) {
			list.onRefreshComplete();
		}
	}

	@Override
	public void onFailure(String code, String msg) {
		if (list != null) {
			list.onRefreshComplete();
		}
		ToastUtil.show(context, msg);
	}
}
