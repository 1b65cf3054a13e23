/*
 * Logs the integer type and state extras of firmware status broadcasts once the talkback
 * application is initialised, and does nothing else with them.
 */
package com.ralmenix.iit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralmenix.iit.HoriTalkbackApplication;

/*
 * 监听固件发出的广播
 */
public class SipStatusReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 对讲没有初始化，直接退出。
		if(!HoriTalkbackApplication.isInited())
			return;
		Bundle bundle = intent.getExtras();
		// getInt returns 0 for an absent key, so a missing extra is logged as 0.
		Log.d("SipStatusReceiver", "收到广播type:" + bundle.getInt("type") + ", state:" + bundle.getInt("state"));
	}
}
