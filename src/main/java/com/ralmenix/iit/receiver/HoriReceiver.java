/*
 * Tracks which network type the device is connected to in a static field, and restarts or halts
 * the talkback engine whenever that type changes. It also shows tip text sent to it by broadcast.
 * init sets the stored type from the active network, so a later broadcast only causes work when
 * the type really differs. Both kinds of broadcast are ignored until the application reports that
 * it is initialised.
 */
package com.ralmenix.iit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.ralmenix.iit.HoriTalkbackApplication;
import com.ralmenix.iit.base.BaseEngine;
import com.ralmenix.iit.common.Tips;
import com.ralmenix.talkback.manager.CallManager;

/*
 * 这个类用于接收：
 * 1.系统网络状态改变广播
 * 2.显示对讲提示信息广播
 */
public class HoriReceiver extends BroadcastReceiver {
	private static final String TAG = "HoriReceiver";
    /**
     * Holds -1 when there is no usable network, otherwise a ConnectivityManager type constant; it
     * is static so the value is kept from one broadcast to the next.
     */
    private static int mNetworkType = -1;
    /**
     * When true, any connection other than Wi-Fi is treated as no network (-1).
     */
    private static boolean mSipOnWifiOnly = false;
    private Context mContext;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(!HoriTalkbackApplication.isInited())// 对讲没有初始化，直接退出
			return;
		mContext = context;
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			Log.i(TAG, "--------jack-------- " + ConnectivityManager.CONNECTIVITY_ACTION);
			int newType = -1;
			NetworkInfo netInfo = null;
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				netInfo = (NetworkInfo)bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);
			}
			// The extra may describe a network other than the one in use; when it is missing,
			// connected, or of a different type, the active network is asked for instead.
			if (netInfo == null || netInfo.isConnected() || netInfo.getType() != mNetworkType) {
				netInfo = ((ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			}
			if (netInfo != null && netInfo.isConnected()) {
				newType = netInfo.getType();
			}
			if(mSipOnWifiOnly && newType != ConnectivityManager.TYPE_WIFI)//只有WiFi下工作
				newType = -1;
			// Example: the stored type is Wi-Fi, Wi-Fi drops and mobile is active, so newType is
			// mobile and the engine restarts; if nothing is active, newType is -1 and calls are
			// hung up.
			if (mNetworkType != newType) {// 网络类型改变了
				Log.i(TAG, "onConnectivityChanged(): "+ mNetworkType +" -> " + newType);
				mNetworkType = newType;
				if(mNetworkType == -1){
					handleConnectionLost();
				}else{
					handleConnection();
				}
			}
		} 
		else if (action.equals("com.ralmenix.talkback.action.SHOWTIPS")) {
			// 显示对讲提示信息
			String tips = intent.getStringExtra("tips");
			Tips.show(context, tips, 1);
		}	
	}
	
    private void handleConnectionLost() {
        if (!CallManager.getInstance().isAllIdle())
            CallManager.getInstance().hangupAll();//挂断所有通话
        BaseEngine.haltBaseEngine(); // 对讲暂停
    }
    
    /**
     * The engine is halted before it starts, so each change of network gives a full restart.
     */
    private void handleConnection() {
        BaseEngine.haltBaseEngine();
        BaseEngine.startBaseEngine(mContext, "CLOUD");
    }
    
    /**
     * If this is not called, the stored type stays -1, and the first connected broadcast counts as
     * a change and starts the engine.
     */
    public static void init(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        mNetworkType = -1;
        if (netInfo != null && netInfo.isConnected())
            mNetworkType = netInfo.getType();
    }

}
