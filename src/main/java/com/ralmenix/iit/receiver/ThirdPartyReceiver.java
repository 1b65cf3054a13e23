/*
 * Lets another app drive talkback through broadcasts. Bootup stores the SIP account it carries and
 * initialises the application. Shutdown stops the SIP service and cancels the door notification.
 * Make-call places a call through the engine. Making a call and cancelling the notification wait
 * for initialisation, but bootup runs at any time, since it is what performs the initialisation.
 */
package com.ralmenix.iit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralmenix.iit.HoriTalkbackApplication;
import com.ralmenix.iit.base.BaseEngine;
import com.ralmenix.iit.base.PhoneCall.TalkBackType;
import com.ralmenix.iit.common.HoriConstants;
import com.ralmenix.iit.manager.NitifierManager;
import com.ralmenix.talkback.utils.Logger;

/*
 * 接收第三方应用（IM）传递进来的广播通知，初始化SIP、触发呼叫等
 */
public class ThirdPartyReceiver extends BroadcastReceiver {
	
	public static final String TAG = "ThirdPartyReceiver";
	
	public static final String IM_BOOTUP = "com.ralmenix.talkback.action.IM_BOOTUP";
	public static final String IM_SHUTDOWN = "com.ralmenix.talkback.action.IM_SHUTDOWN";
	public static final String DOOR_MONITORING = "com.ralmenix.talkback.action.DOOR_MONITORING";
	public static final String CALL_MANAGER = "com.ralmenix.talkback.action.CALL_MANAGER";
	public static final String MAKE_CALL = "com.ralmenix.talkback.action.MAKE_CALL";

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(IM_BOOTUP)) {
			/** 启动应用程序 */
			Logger.d(TAG, "获取广播bootup启动应用程序");
    		String account = intent.getStringExtra("account");// 账户号
    		String password = intent.getStringExtra("password");// 账户密码
    		String domain = intent.getStringExtra("domain");// 域名
    		String proxy = intent.getStringExtra("proxy");// 代理服务器地址
    		// A missing port defaults to 5060, and it is stored as a string below.
    		int port = intent.getIntExtra("port", 5060);// 代理服务器端口
    		Logger.d(TAG, "account\t:" + account);
    		// The password is logged as asterisks, so its value never reaches the log.
    		Logger.d(TAG, "password\t:" + "***");
    		Logger.d(TAG, "domain\t:" + domain);
    		Logger.d(TAG, "proxy\t:" + proxy);
    		Logger.d(TAG, "port\t\t:" + port);
			// 更新SIP配置信息
    		HoriConstants.sps_sip_account_password = password;
    		HoriConstants.sps_sip_account_username = account;
    		HoriConstants.sps_sip_proxy = proxy;
    		HoriConstants.sps_user_domain = domain;
    		HoriConstants.sps_proxy_port = String.valueOf(port);
			// 保存SIP配置信息
    		HoriConstants.saveSipSetting();
    		// The account fields are assigned and saved before init runs, so they are already in
    		// place when initialisation starts.
    		HoriTalkbackApplication.init();
		} else if (intent.getAction().equals(IM_SHUTDOWN)) {
			/** 关闭应用程序 */
			Logger.d(TAG, "获取广播shutdown关闭应用程序");
			// sipService is set in StartSipService.onCreate, so it is null if that service was
			// never created.
			if (HoriTalkbackApplication.sipService != null)
				HoriTalkbackApplication.sipService.stopSelf();
			// 取消呼叫对讲机的通知
			if(HoriTalkbackApplication.isInited())
				NitifierManager.getInstance(context).cancelNotifiDoor();
		} else if (intent.getAction().equals(MAKE_CALL)) {
			/** 发起第三方呼叫 */
			if(HoriTalkbackApplication.isInited()){
				String number = intent.getStringExtra("number");// 拨打电话号码
				// A type of 1, which is also the default, gives VIDEO_TALK; any other value, such
				// as 2, gives VOICE_TALK. The domain extra is only logged, and the call uses
				// "CLOUD".
				int type = intent.getIntExtra("type", 1);// 通话类型：1 视频，其他为语音
				int domain = intent.getIntExtra("domain", 1);// 通话域名
				
				Logger.d(TAG, "发起第三方呼叫number:" + number + ", type:" + type + ", domain:" + domain);
				BaseEngine.triggerCall(number, type == 1 ? TalkBackType.VIDEO_TALK : TalkBackType.VOICE_TALK, "CLOUD");
			}

		}
	}
}
