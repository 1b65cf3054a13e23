/*
 * Shows the user's position in a service queue and lets them leave it. onCreate reads the queue
 * data from the intent and creates one HttpRequest that all later calls share. For service code
 * "zx" it sets the title and shows how many people are waiting ahead. A receiver for
 * "servcie.queue.info.change" is registered in onCreate and unregistered in onDestroy, which also
 * releases the requester. removeQueue and refreshQueueInfos each set a new request and callback on
 * that shared requester.
 */
package cn.sytalor.smartmedical.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.platform.RefreshHsQueueInfosMessage;
import cn.sytalor.smartmedical.protocol.platform.RemoveQueueInfoMessage;

import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.InjectView;

public class ServiceQueueingActivity extends RequireLoginActivity {

	@InjectView(R.id.queue_position)
	TextView queuePositionView;
	@InjectView(R.id.queue_cancel)
	TextView cancelView;
	private int position;
	String serviceCode;
	String hsIds;
	String account;
	String name;
	String picUrl;
	String serviceLogId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_queueing);

		this.protocolRequester = new HttpRequest(this, true);
		hsIds = getIntent().getStringExtra("hsIds");
		serviceCode = getIntent().getStringExtra("serviceCode");
		position = getIntent()
				.getIntExtra("position", 0);
		account = getIntent().getStringExtra("account");
		name = getIntent().getStringExtra("name");
		picUrl = getIntent().getStringExtra("picUrl");
		serviceLogId = getIntent()
				.getStringExtra("serviceLogId");
		// For any code other than "zx" the title and the position text keep their layout defaults.
		if (serviceCode.equals("zx")) {
			setTitle("咨询");
			queuePositionView.setText("前面还有" + position + "人在等待！");
		}
		registerQueueReceiver();
		cancelView.setOnClickListener(new QueueCancelClickListener(this));
	}

	public void registerQueueReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("servcie.queue.info.change");
		// Registered once per onCreate; onDestroy's unregister depends on this registration having
		// happened.
		registerReceiver(queueInfoReceiver, intentFilter);
	}

	private BroadcastReceiver queueInfoReceiver = new QueueInfoChangeReceiver(
			this);

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(queueInfoReceiver);

		if (protocolRequester != null) {
			protocolRequester.release();
		}
	}

	private HttpRequest protocolRequester;

	/**
	 * Sends the order id to removeQueueSendMessage on the shared requester, and
	 * RemoveQueueCallback handles the reply.
	 */
	void removeQueue(String orderId) {
		protocolRequester.setRequest("/hrs/servlet/removeQueueSendMessage",
				new RemoveQueueInfoMessage(orderId));
		protocolRequester.setCallback(new RemoveQueueCallback(this));
	}

	/**
	 * The request always carries the service code "zx" together with the given hsId.
	 */
	final void refreshQueueInfos(String hsId) {
		protocolRequester.setRequest(
				"/hrs/servlet/getMyOrderHsQueueInfosByUser",
				new RefreshHsQueueInfosMessage(hsId, "zx"));

		protocolRequester.setCallback(new RefreshQueueCallback(this));
	}

	Timer queueTimer = new Timer();
	TimerTask queueTimerTask = new QueueRefreshTimerTask(this);

}
