/*
 * Receives the server's push broadcasts with the send-message action and compares their msgType
 * extra against the config-update and software-upgrade values.
 */
package com.ralmenix.iit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/*
 * 接收服务器主动推送的广播
 */
public class SipPushReceiver extends BroadcastReceiver {
	
	/**
	 * Compared against the msgType extra of a push broadcast.
	 */
	public static final String CONFIG_UPDATE = "configupdate"; // 配置更新 
	
	public static final String ACCESS_SOFT_UPGRADE = "accesssoftupgrade"; // 软件升级 

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("action.vphone.3rdevent.sendmessage")) {
			Bundle data = intent.getExtras();
			String msgType = data.getString("msgType");
			// 消息类型目前不做处理
			if(CONFIG_UPDATE.equals(msgType)){
			}else if(ACCESS_SOFT_UPGRADE.equals(msgType)){
			}
		}
	}

}
