/*
 * Parses a queue-refresh reply with Gson. For each entry whose hsId equals the activity's hsIds
 * and that has queue info, it shows the number of people ahead. At position 0 it opens
 * ChatActivity for the activity's account, passing that entry's service log id, and closes the
 * queue screen.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.RefreshHsQueueInfosMessage.RefreshHsQueueInfosResponse;
import cn.sytalor.smartmedical.protocol.platform.RefreshHsQueueInfosMessage.ServiceQueueInfo;

/**
 * One's place in the queue answered: shown; at the front (none before one) the chat with the
 * provider opens for the service log, and the queue screen closes.
 */
public class RefreshQueueCallback extends HttpCallback {

	private final ServiceQueueingActivity activity;

	public RefreshQueueCallback(ServiceQueueingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		RefreshHsQueueInfosResponse response = new Gson().fromJson(packet, RefreshHsQueueInfosResponse.class);
		// A reply without a list changes nothing on screen.
		if (response.getList() == null) {
			return;
		}
		for (ServiceQueueInfo info : response.getList()) {
			// getHsId is checked for null first because equals is called on it; entries for other
			// hsIds are skipped.
			if (info.getHsId() != null && info.getHsId().equals(activity.hsIds) && info.getQueueInfo() != null) {
				int position = info.getQueueInfo().getPosition();
				activity.queuePositionView.setText("前面还有" + position + "人在等待！");
				if (position == 0) {
					Intent chat = new Intent(activity, ChatActivity.class);
					// The account string becomes the chat intent's data URI.
					chat.setData(Uri.parse(activity.account));
					chat.putExtra("type", "ordinary");
					chat.putExtra("alias", activity.name);
					chat.putExtra("avatar", activity.picUrl);
					chat.putExtra("service_id", info.getQueueInfo().getServiceLogId());
					chat.putExtra("service_type", activity.serviceCode);
					activity.startActivity(chat);
					activity.finish();
				}
			}
		}
	}
}
