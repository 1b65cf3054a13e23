package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetSerViceEvaluationMessage.ServiceEvaluationResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The service's evaluations of the kind asked: they replace the ones shown.
 */
public class EvaluationCallback extends HttpCallback {

	private final ServiceDetailActivity activity;
	private final String evalVal;

	public EvaluationCallback(ServiceDetailActivity activity, String evalVal) {
		this.activity = activity;
		this.evalVal = evalVal;
	}

	@Override
	public void onSuccess(String packet) {
		ServiceEvaluationResponse response = new Gson().fromJson(packet, ServiceEvaluationResponse.class);
		activity.evaluations.clear();
		if (response.getList() != null) {
			activity.evaluations.addAll(response.getList());
		}
		activity.evaluationAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
