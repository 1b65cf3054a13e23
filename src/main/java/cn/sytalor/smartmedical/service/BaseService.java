package cn.sytalor.smartmedical.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.ui.ChatActivity;
import cn.sytalor.smartmedical.util.LogUtil;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import roboguice.service.RoboService;

public abstract class BaseService extends RoboService {
	
	private static final String tag = BaseService.class.getSimpleName();
	
	protected static int baseNotificationId = 1;
	
	protected PowerManager.WakeLock wakeLock;
	
	private NotificationManager notificationManager;
	private Notification pendingNotification;
	private Intent chatIntent;
	
	private BroadcastReceiver clearReceiver = new NotificationClearReceiver(this);
	
	/**
	 * 未读消息数
	 */
	private Map<String, Integer> unreadCounts = new HashMap<String, Integer>(2);
	
	private Map<String, Integer> notificationIds = new HashMap<String, Integer>(2);
	
	private int nextNotificationId = 2;
	
	@Override
	public IBinder onBind(Intent intent) {
		
		LogUtil.debug(tag, "called onBind()");
		return null;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		
		LogUtil.debug(tag, "called onUnbind()");
		return super.onUnbind(intent);
	}
	
	@Override
	public void onRebind(Intent intent) {
		
		LogUtil.debug(tag, "called onRebind()");
		super.onRebind(intent);
	}
	
	@Override
	public void onCreate() {
		
		LogUtil.debug(tag, "called onCreate()");
		super.onCreate();
		
		// 保持CPU工作不锁屏，需要权限<uses-permission android:name="android.permission.WAKE_LOCK"></uses-permission>
		PowerManager powerManager = ((PowerManager) getSystemService(Context.POWER_SERVICE));
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "cn.sytalor.smartmedical.android");
		
		this.initNotifier();
		
		registerReceiver(clearReceiver, new IntentFilter("cn.sytalor.smartmedical.action.CLEAR_ALL_NOTIFICATION"));
	}
	
	@Override
	public void onDestroy() {
		
		LogUtil.debug(tag, "called onDestroy()");
		super.onDestroy();
		
		unregisterReceiver(clearReceiver);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		LogUtil.debug(tag, "called onStartCommand()");
		return 1;
	}
	
	/**
	 * 初始化通知
	 */
	private void initNotifier() {
		
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		
		chatIntent = new Intent(this, ChatActivity.class);
	}
	
	protected void showNotification(String account, String contents, Intent intent) {
		
		wakeLock.acquire();
		
		if (PreferenceUtil.getBoolean("IS_NOTIFY_ON", true)) {
			
			int unreadCount = (unreadCounts.containsKey(account) ? unreadCounts.get(account) : 0) + 1;
			unreadCounts.put(account, unreadCount);
			
			String tickerText = account;
			if (PreferenceUtil.getBoolean("TICKER", true)) {
				int stopIndex = contents.indexOf('\n');
				if (stopIndex < 0) {
					stopIndex = 0;
				}
				
				if (stopIndex > 50 || contents.length() > 50) {
					stopIndex = 50;
				}
				
				tickerText = account + "\n" + (stopIndex > 0 ? contents.substring(0, stopIndex) + " [...]" : contents);
			}
			
			final Notification notification = new Notification(R.drawable.ic_launcher, tickerText, System.currentTimeMillis());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 点击通知的行为，打开一个已经存在的Activity
			PendingIntent pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			setLatestEventInfo(notification, account, contents, pending);
			
			// 点击通知以后就清除
			// 显示未读消息数
			if (unreadCount > 1) {
				notification.number = unreadCount;
			}
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			applyLedSettings(notification);
			
			int notificationId;
			if (notificationIds.containsKey(account)) {
				notificationId = notificationIds.get(account);
			} else {
				nextNotificationId++;
				notificationId = nextNotificationId;
				notificationIds.put(account, notificationId);
			}
			
			notificationManager.notify(notificationId, notification);
		}
		
		wakeLock.release();
	}
	
	protected void showPendingNotification(String mJid, String alias, String subscribeMessage, boolean waitingForNetwork) {
		
		if (waitingForNetwork) {
			
			wakeLock.acquire();
			
			if (PreferenceUtil.getBoolean("IS_NOTIFY_ON", true)) {
				
				buildNotification(mJid, alias, subscribeMessage);
				applyLedSettings(pendingNotification);
				
				int notificationId;
				
				if (notificationIds.containsKey(mJid)) {
					notificationId = notificationIds.get(mJid);
				} else {
					nextNotificationId++;
					notificationId = nextNotificationId;
					notificationIds.put(mJid, notificationId);
				}
				
				notificationManager.notify(notificationId, pendingNotification);
			}
			
			wakeLock.release();
		}
	}
	
	private void buildNotification(String mJid, String alias, String subscribeMessage) {
		
		int unreadCount = (unreadCounts.containsKey(mJid) ? unreadCounts.get(mJid) : 0) + 1;
		unreadCounts.put(mJid, unreadCount);
		
		String title = (alias != null && alias.length() != 0) ? alias : mJid;
		String tickerText = title;
		if (PreferenceUtil.getBoolean("TICKER", true)) {
			int stopIndex = subscribeMessage.indexOf('\n');
			if (stopIndex < 0) {
				stopIndex = 0;
			}
			
			if (stopIndex > 50 || subscribeMessage.length() > 50) {
				stopIndex = 50;
			}
			
			tickerText = title + ":\n" + (stopIndex > 0 ? subscribeMessage.substring(0, stopIndex) + " [...]" : subscribeMessage);
		}
		
		pendingNotification = new Notification(R.drawable.ic_launcher, tickerText, System.currentTimeMillis());
		
		Uri dataUri = Uri.parse(mJid);
		chatIntent.setData(dataUri);
		chatIntent.putExtra("alias", alias);
		chatIntent.putExtra("type", "ordinary");
		if (mJid.indexOf("@conference.") != -1) {
			chatIntent.putExtra("fromGroupChat", true);
			chatIntent.putExtra("chatRoomName", alias);
		}
		
		chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 点击通知的行为，打开一个已经存在的Activity
		PendingIntent pending = PendingIntent.getActivity(this, 0, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		setLatestEventInfo(pendingNotification, title, subscribeMessage, pending);
		if (unreadCount > 1) {
			pendingNotification.number = unreadCount;
		}
		
		pendingNotification.flags = Notification.FLAG_AUTO_CANCEL;
	}
	
	/**
	 * 通知的标题、内容与点击后打开的界面（Notification.setLatestEventInfo is gone from the SDK）
	 */
	private static void setLatestEventInfo(Notification notification, CharSequence title, CharSequence text, PendingIntent pending) {
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
		notification.contentIntent = pending;
	}
	
	/**
	 * 应用灯光设置
	 */
	private void applyLedSettings(Notification notification) {
		
		if (PreferenceUtil.getBoolean("warn_led", true)) {
			notification.ledARGB = 0xFF00FF00;
			notification.ledOnMS = 300;
			notification.ledOffMS = 1000;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		}
	}
	
	/**
	 * 取消单条通知
	 * 
	 * @param account 通知对应的账号
	 */
	public void cancelNotification(String account) {
		
		if (notificationIds.containsKey(account)) {
			int id = notificationIds.get(account);
			notificationManager.cancel(id);
		}
	}
	
	/**
	 * 取消所有通知
	 */
	public void cancelAllNotifications() {
		
		notificationIds.clear();
		notificationManager.cancelAll();
	}
}
