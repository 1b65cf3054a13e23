/*
 * Completes a chat intent prepared by the caller with the service log fetched over HTTP, then
 * starts it from the given activity. On failure only the error message is shown, and the chat is
 * not opened.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;

import com.google.gson.Gson;

import cn.sytalor.smartmedical.protocol.bean.ServiceHistoryBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.platform.GetHistoryServiceInfoMessage.GetHistoryServiceInfoResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * A service conversation's log answered: the chat opens with the doctor's picture, the service's
 * state and its evaluation.
 */
public class ServiceHistoryResponseListener extends HttpCallback {

	private final MessageActivity activity;
	private final Intent intent;

	public ServiceHistoryResponseListener(MessageActivity activity, Intent intent, HttpRequest requester) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onSuccess(String packet) {
		ServiceHistoryBean log = new Gson().fromJson(packet, GetHistoryServiceInfoResponse.class).getObj();
		// With no log in the answer, the intent still starts, carrying only the extras it already
		// had.
		if (log != null) {
			intent.putExtra("avatar", log.getHsDoctorHeadImage());
			// Status values are put as strings via String.valueOf, matching the extras that chat()
			// in ServiceItemClickListener puts.
			intent.putExtra("service_status", String.valueOf(log.getServiceStatus()));
			intent.putExtra("service_evaluate_status", String.valueOf(log.getEvaluateStatus()));
			intent.putExtra("service_evaluate_star", log.getEvaluationStar());
		}
		activity.startActivity(intent);
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
