/*
 * Opens the alarm detail screen with the alarm object read from the server's answer, or shows the
 * server's message on failure.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;

import com.google.gson.Gson;

import cn.sytalor.smartmedical.db.entitys.ZztjAlarmInfo;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.platform.GetUserErrorZztjMessage.GetUserErrorZztjResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The alarm answered: its detail (异常警告) opens.
 */
public class ErrorReportResponseListener extends HttpCallback {

	private final MessageActivity activity;

	/**
	 * The requester is accepted but not kept.
	 */
	public ErrorReportResponseListener(MessageActivity activity, HttpRequest requester) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		// Only the response's obj is used; it is put into the intent under "alarmInfo".
		ZztjAlarmInfo alarm = new Gson().fromJson(packet, GetUserErrorZztjResponse.class).getObj();
		Intent intent = new Intent(activity, AlarmDetailActivity.class);
		intent.putExtra("alarmInfo", alarm);
		activity.startActivity(intent);
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
