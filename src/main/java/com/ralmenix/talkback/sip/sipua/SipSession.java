/*
 * Holds the parts of one SIP profile built by SipEngine and tracks its online state, broadcasting
 * each change with the profile id and the new state. halt stops the provider and register agent,
 * then marks the session offline.
 */
package com.ralmenix.talkback.sip.sipua;

import android.content.Intent;
import android.util.Log;

import com.ralmenix.talkback.manager.PhoneManager;

import java.util.ArrayList;

import org.zoolu.sip.provider.SipProvider;

public class SipSession {
	public static final String TAG="SipSession";

	/**
	 * Starts at -1, neither online nor offline, so the first setState call of either kind always
	 * broadcasts.
	 */
	int state = -1;
	UserAgentProfile profile;
	RegisterAgent registerAgent;
	RegisterSetting registerSetting;
	SipProvider sipProvider;
	UserAgent userAgent;
	ArrayList<ProxySetting> proxyList;
	/**
	 * Index into proxyList of the proxy in use; SipEngine.onChangeProxy advances it and wraps it
	 * back to 0.
	 */
	int CurrentProxyIndex;
	
	public SipSession(UserAgentProfile profile){
		this.profile = profile;
	}
	
	public void halt(){
		if(sipProvider!=null){
			sipProvider.halt();
		}
		if(registerAgent!=null){
			registerAgent.halt();
		}
		setState(2);
	}

	// 1: online, 2: offline; a broadcast is sent only when the state changes
	public void setState(int s){
		boolean isActive = false;
		if(s==1){
			if(state!=1){
				state = 1;	
				isActive=true;
				Log.v(TAG, profile.profileName+"上线");
			}
		}else{
			if(state!=2){
				state = 2;
				isActive=true;
				Log.v(TAG, profile.profileName+"下线");
			}
		}
		if(isActive){
			Intent intent = new Intent();
			intent.putExtra("type", profile.profileId);
			intent.putExtra("state", state);
			intent.setAction("com.ralmenix.talkback.action.sip.state");
			PhoneManager.getInstance().sendBroadcast(intent);
		}
	}
}
