/*
 * Tracks whether the handset is on its hook and whether hands-free is on, and turns hook and
 * hands-free key events into call actions through CallManager. Answering and hanging up run on new
 * threads. With no call present, openDailPad and closeDailPad show or close the dialing screen and
 * take or drop PhoneManager's wake lock. The context stored by getInstance is used for every
 * broadcast and activity start, so it must be set first.
 */
package com.ralmenix.talkback.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.sytalor.smartmedical.R;

import com.ralmenix.iit.common.HoriConstants;
import com.ralmenix.talkback.utils.Logger;

public class HookManager {
	private static HookManager hookManager;
	private boolean isHandFree = true;// 提起或挂断以后 免提状态
	/**
	 * True while the handset rests on its hook; handsFree uses it to pick its branch.
	 */
	private boolean isHook = true;
	private static Context context;
	public static final String TAG = "HookManager";

	public HookManager() {
	}
	
	public boolean isHandFree() {
		return isHandFree;
	}

	public static HookManager getInstance(Context context) {
		// Only the first non-null context is kept; contexts passed in later are ignored.
		if (HookManager.context == null) {
			HookManager.context = context;
		}
		if (hookManager == null) {
			hookManager = new HookManager();
			
		}
		return hookManager;
	}

	/**
	 * 电话机挂断电话
	 * @param isPolling 是否在挂断的时候回报 状态
	 */
	public void onHook(boolean isPolling) {
		Logger.d(TAG, "onHook");
		isHook = true;

		// Handset was in use: when polling, nothing is closed or hung up; when idle, the dialing
		// screen closes; otherwise every call is hung up on a new thread.
		if (!isHandFree) {// 非免提
			if (isPolling || CallManager.getInstance().isAllIdle()) { // 当前没有任何电话
				if (!isPolling) {
					closeDailPad();
				}
			} else {
				new Thread() {
					public void run() {
						CallManager.getInstance().hangupAll();
					};
				}.start();
			}
		} else {
			// In hands-free mode, putting the handset down leaves calls running and only closes an
			// idle dialing screen.
			if (CallManager.getInstance().isAllIdle() && !isPolling) {
				closeDailPad();
			}
		}
		// Hanging up always leaves hands-free on, whichever branch ran.
		isHandFree = true;
	}

	/**
	 * 电话机接听电话
	 */
	public void offHook() {
		Logger.d(TAG, "offHook");
		isHook = false;
		isHandFree = false;
		announceHandsFreeState();
		if (CallManager.getInstance().isAllIdle()) {
			openDailPad();
		} else {
			if (CallManager.getInstance().hasRingingCall()) {
				// 有电话,接听
				new Thread() {
					public void run() {
						CallManager.getInstance().answer(true, false);
					};
				}.start();
			}
		}
	}

	/**
	 * 当前控制器 免提状态改变
	 */
	public void handsFree() {
		Logger.d(TAG, "handsFree");
		//在已提起话筒和没有提起话筒时有所区别
		if (isHook) {
			// Handset down and no call: the key toggles hands-free, opening the dialing screen
			// when it turns on and closing it when it turns off.
			if (CallManager.getInstance().isAllIdle()) {
				//当前没有电话，减少通道不可用的错误概率
				if(!isHandFree){
					isHandFree = true;
					openDailPad();//分机处于待拨号状态
				}else{
					isHandFree = false;
					closeDailPad();
				}
			} else {
				//当前有电话
				if (CallManager.getInstance().hasRingingCall() && !CallManager.getInstance().hasActiveCall()) {
					//处于响铃的时候接听，以后保持免提
					new Thread() {
						public void run() {// 同步阻塞的
							CallManager.getInstance().answer(false, false);
						};
					}.start();
				} else {
					//处于保持等状态时，仍保持免提
					isHandFree =true;
					announceHandsFreeState();
				}
			}
		} else {
			// Handset up: a ringing call with no active one is answered; otherwise hands-free is
			// forced on and broadcast.
			if (CallManager.getInstance().hasRingingCall() && !CallManager.getInstance().hasActiveCall()) {
				//处于响铃的时候接听，以后保持免提
				new Thread() {
					public void run() {// 同步阻塞的
						CallManager.getInstance().answer(false, false);
					};
				}.start();
			} else {
				//处于保持等状态时，仍保持免提
				isHandFree =true;
				announceHandsFreeState();
			}
		}
	}

	private void closeDailPad() {//分机挂断
		Intent intent = new Intent();
		intent.setAction("com.ralmenix.talkback.action.phone");
		// Broadcast with cmd 15, then the wake lock taken by openDailPad is released.
		intent.putExtra("cmd", 15);
		context.sendBroadcast(intent);
		PhoneManager.getInstance().releaseWakeLock();
	}

	private void openDailPad() {//分机摘机
		PhoneManager.getInstance().acquireWakeLock();
		// Compares a resource string with a fixed label. On a match, HouseHoldActivity is started
		// only without IMS, so with IMS nothing is launched. Otherwise hasIms chooses MainGroup or
		// HHTMainGroup.
		if("管理机".equals(context.getResources().getString(R.color.ToDayText))){
			if(!HoriConstants.hasIms){
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.ralmenix.iit", "com.ralmenix.iit.activity.ce.HouseHoldActivity"));
				// NEW_TASK lets a non-activity context start the screen; CLEAR_TOP drops any
				// screens above an existing instance.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		}else{
			if (HoriConstants.hasIms){
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.ralmenix.iit", "com.ralmenix.iit.activity.ce.MainGroup"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("flag", "phone");
				context.startActivity(intent);
			}else{
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.ralmenix.iit", "com.ralmenix.iit.activity.dj.HHTMainGroup"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("flag", "household");
				context.startActivity(intent);
			}
		}
	}

	private void announceHandsFreeState() {
		Intent intent = new Intent();
		intent.setAction("com.ralmenix.talkback.action.phone");
		intent.putExtra("cmd", 16);
		intent.putExtra("state", isHandFree);
		context.sendBroadcast(intent);
	}
	
	

}
