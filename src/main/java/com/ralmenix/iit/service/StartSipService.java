/*
 * A service that stores itself in HoriTalkbackApplication.sipService when it is created and starts
 * the base engine with "CLOUD" on every start request; it cannot be bound.
 */
package com.ralmenix.iit.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ralmenix.iit.HoriTalkbackApplication;
import com.ralmenix.iit.base.BaseEngine;

/*
 * 启动SIP协议栈的服务。
 */
public class StartSipService extends Service{
	
	private static final String TAG = "StartSipService";

	/**创建服务*/
	@Override
	public void onCreate() {
		Log.d(TAG, " onCreate()");
		super.onCreate();
		HoriTalkbackApplication.sipService = this;
	}
	
	/**必须重载的函数*/
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind, so the service is used only through start
		// requests.
		return null;
	}
	
/*  
 * 在这里启动协议栈。
 */
	@Override
	public void onStart(Intent intent, int startId) {
		Log.d(TAG, " onStart()");
		super.onStart(intent, startId);
		// The application context is passed so the engine gets a context that outlives this
		// service.
		BaseEngine.startBaseEngine(getApplicationContext(), "CLOUD");
        Log.i(TAG, " 协议栈启动");
	}

}
