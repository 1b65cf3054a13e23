/*
 * Posts status-bar notifications through a lazily created singleton whose NotificationManager and
 * Resources live in static fields. getInstance must run first, since it fills those fields that
 * the instance methods read. The door methods post, replace and cancel one ongoing notification
 * under a fixed ID and record the state in SPS_STATE: 1 online, 0 offline, -1 none.
 */
package com.ralmenix.iit.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import cn.sytalor.smartmedical.R;

public class NitifierManager {
	
	/**
	 * Overwritten on every getInstance call, so PendingIntents use the most recent caller's
	 * context.
	 */
	private static Context mContext;
	/**
	 * Fetched once from the first context passed in and kept afterwards.
	 */
	private static Resources res;
	private static NotificationManager nm;
	
	public final static String CANCEL_DISTRUB = "hori.video.call.send.dontdisturb";
	
	/**
	 * These are notification IDs; posting again with the same ID replaces the earlier
	 * notification.
	 */
	private final static int CALL_STATE = 0;
	private final static int DOOR_STATE = 1;
	private final static int DISTURB_STATE = 2;
	private final static int MISS_CALL_STATE = 3;
	private final static int MISS_HHT_STATE = 4;
	private final static int MISS_DOOR_STATE = 5;
	private final static int MISS_MESSAGE_STATE = 6;
	private final static int DOWN_LOAD_FILE = 7;
	
	public static int IMS_STATE = -1;
	public static int SPS_STATE = -1;
	
	public static boolean is_call_on = false;
	
	private static NitifierManager instance;
	
	/**
	 * Not synchronized, so concurrent first calls could each create an instance.
	 */
	public static NitifierManager getInstance(Context context) {
		mContext = context;
		if (instance == null) {
			instance = new NitifierManager();
		}
		if (nm == null) {
			nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if (res == null) {
			res = mContext.getResources();
		}
		return instance;
	}
	
	private Notification download;
	
	public void notifiCallOn() {
	}
	
	public void notifiCallOff() {
	}
	
	public void notifiCallOff_net() {
	}
	
	public void cancelNotifiCall() {
	}
	
	public void notifiDoorOn() {
		SPS_STATE = 1;
		Notification doorNotif = new Notification(R.drawable.door_state_land, 
				res.getString(R.string.nitifi_state_line), System.currentTimeMillis());
		// Ongoing and no-clear together keep the user from dismissing it; only cancelNotifiDoor
		// removes it.
		doorNotif.flags |= Notification.FLAG_ONGOING_EVENT;
		doorNotif.flags |= Notification.FLAG_NO_CLEAR;
		
        Intent intent = new Intent();
        // Request code and empty intent match the offline variant, so both share one PendingIntent
        // that FLAG_UPDATE_CURRENT refreshes.
        PendingIntent pIntent = PendingIntent.getActivity(mContext, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		doorNotif.contentIntent = pIntent;
		doorNotif.extras.putString(Notification.EXTRA_TITLE, res.getString(R.string.nitifi_state_line));
		doorNotif.extras.putString(Notification.EXTRA_TEXT, res.getString(R.string.nitifi_state_door_online));
		
		// Online and offline use the same ID, so the status switches in place instead of stacking.
		nm.notify(DOOR_STATE, doorNotif);
	}
	
	public void notifiDoorOff() {
		// Same as notifiDoorOn apart from icon, text and a state of 0.
		SPS_STATE = 0;
		Notification doorNotif = new Notification(R.drawable.door_state_noland, 
				res.getString(R.string.nitifi_state_line), System.currentTimeMillis());
		doorNotif.flags |= Notification.FLAG_ONGOING_EVENT;
		doorNotif.flags |= Notification.FLAG_NO_CLEAR;

		Intent intent = new Intent();
        PendingIntent pIntent = PendingIntent.getActivity(mContext, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        doorNotif.contentIntent = pIntent;
        doorNotif.extras.putString(Notification.EXTRA_TITLE, res.getString(R.string.nitifi_state_line));
        doorNotif.extras.putString(Notification.EXTRA_TEXT, res.getString(R.string.nitifi_state_door_offline));
       
		nm.notify(DOOR_STATE, doorNotif);
	}
	
	public void cancelNotifiDoor() {
		SPS_STATE = -1;
		nm.cancel(DOOR_STATE);
	}
	
	public void notifiDisturb() {
	}
	
	public void cancelNotifiDisturb() {
	}
	
	public void notifiMissCall() {
	}
	
	public void clearNotifiMissCall() {
	}
	
	public void notifiMissHHT() {
	}
	
	public void clearNotifiMissHHT() {
	}
	
	public void notifiMissDoor() {
	}
	
	public void cancelNotifiMissdoor() {
	}
	
	public void cancelNotifiMessage() {
	}
	
	public void notifiDownloadFile() {
	}
	
	public void notifiProgress(int proporcess) {
	}
	
	public void cancelNotifiProgress() {
	}
}
