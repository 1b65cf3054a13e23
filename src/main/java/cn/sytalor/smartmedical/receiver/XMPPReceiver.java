/*
 * Routes system broadcasts. Connectivity changes are passed to every registered listener, and a
 * shutdown stops XMPPService. Any other action starts XMPPService with the BOOTUP_XMPP action, but
 * only when the stored credentials and the registration flag allow it.
 */
package cn.sytalor.smartmedical.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import cn.sytalor.smartmedical.service.XMPPService;
import cn.sytalor.smartmedical.util.LogUtil;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.util.ArrayList;

public class XMPPReceiver extends BroadcastReceiver {
	
	static String tag = "XMPPReceiver";
	
	// 监听手机网络状态
	public static ArrayList<ConnectivityListener> listeners = new ArrayList<ConnectivityListener>();

	@Override
	public void onReceive(Context context, Intent intent) {
		
		final String action = intent.getAction();
		LogUtil.debug(tag, "action = " + action);
		
		// 监听手机网络状态
		if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
			
			// The listener list is static, so it is shared across the process; each listener is
			// called in list order.
			if(listeners.size() > 0){
				for(ConnectivityListener l : listeners){
					l.onConnectivityChanged();
				}
			}

		} else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
			
			LogUtil.info(tag, "System shutdown, stopping service.");
			context.stopService(new Intent(context, XMPPService.class));
			
		} else {
			
			// 开机启动IM服务：登录成功后才启动服务
			String account = PreferenceUtil.getString("ACCOUNT", "");
			String password = PreferenceUtil.getString("PASSWORD", "");
			boolean isRegister = PreferenceUtil.getBoolean("IS_REGISTER", false);
			// The service starts only when account and password are both non-empty and IS_REGISTER
			// is true; an empty field or a false flag leaves it unstarted.
			if (!(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) && isRegister) {
				
				Intent xmppService = new Intent(context, XMPPService.class);
				xmppService.setAction("cn.sytalor.smartmedical.action.BOOTUP_XMPP");
				context.startService(xmppService);
				
			}
		}
	}
}
