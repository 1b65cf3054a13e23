/*
 * Gathers device-level phone helpers kept mostly in static state: screen wake and keyguard locks,
 * ringtone, ringback and DTMF tones, pausing and resuming another music player, a Wi-Fi check, and
 * a broadcast that asks for the system clock to be set. The context stored by init or the public
 * constructor must be in place before any method that reaches a system service. HookManager takes
 * and drops the wake lock around the dialing screen. stopRingtone also resets MediaManager's
 * player, so both ring paths stop together.
 */
package com.ralmenix.talkback.manager;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.ralmenix.talkback.utils.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PhoneManager {

	/**
	 * 时间设置模式 0.以服务器时间为准，不进行任何时间设置 1.以SPS时间为准，进行时间设置 2.以IMS NTP为准，进行时间设置 3.以IMS
	 * date为准，进行时间设置
	 */
	public static int timeSetting = 0;
	/**
	 * Higher constants win: setSystemTime applies a source only when its value is above
	 * timeSetting, so TIME_IMS overrides all the others.
	 */
	public static final int TIME_NONE = 0;
	public static final int TIME_SPS = 1;
	public static final int TIME_NTP = 2;
	public static final int TIME_IMS = 3;

	public static final String TAG = "PhoneManager";
	/** 电话状态：未知 */
	public static final int SIP_UNKNOWN = -1;
	/** 电话状态：在线 */
	public static final int SIP_ONLINE = 1;
	/** 电话状态：离线 */
	public static final int SIP_OFFLINE = 0;
	private static int imsState = -1;
	private static int spsState = -1;
	/**
	 * 上一次是被其他模块Pause掉的，TalkBack主动播放结束之后，做Resume操作
	 */
	private static boolean isNeed2PauseAudioPlay = false;
	/**
	 * Only one ringtone is kept; playRingTone stops the old one before replacing it.
	 */
	private static Ringtone oRingtone;
	public static Context mContext;
	private static PowerManager.WakeLock wakeLock;
	private static PhoneManager phoneManager;
	private static KeyguardManager.KeyguardLock keyguardLock;
	private ToneGenerator mToneGenerator;
	/**
	 * Guards lazy creation and use of mToneGenerator, so concurrent playTone calls share one
	 * generator.
	 */
	private Object mToneGeneratorLock = new Object();
	private static final int DTMF_DURATION_MS = 120;
	private static ToneGenerator ringbackPlayer;
	/**
	 * Maps each dial-pad character to its DTMF tone constant, with # and * mapped to TONE_DTMF_P
	 * and TONE_DTMF_S.
	 */
	public static final HashMap<String, Integer> mToneMap = new HashMap<String, Integer>();

	static {
		mToneMap.put("1", ToneGenerator.TONE_DTMF_1);
		mToneMap.put("2", ToneGenerator.TONE_DTMF_2);
		mToneMap.put("3", ToneGenerator.TONE_DTMF_3);
		mToneMap.put("4", ToneGenerator.TONE_DTMF_4);
		mToneMap.put("5", ToneGenerator.TONE_DTMF_5);
		mToneMap.put("6", ToneGenerator.TONE_DTMF_6);
		mToneMap.put("7", ToneGenerator.TONE_DTMF_7);
		mToneMap.put("8", ToneGenerator.TONE_DTMF_8);
		mToneMap.put("9", ToneGenerator.TONE_DTMF_9);
		mToneMap.put("0", ToneGenerator.TONE_DTMF_0);
		mToneMap.put("#", ToneGenerator.TONE_DTMF_P);
		mToneMap.put("*", ToneGenerator.TONE_DTMF_S);
	}

	private PhoneManager() {

	}

	/**
	 * Sets the static context shared by every instance; the object built here is separate from the
	 * one getInstance returns.
	 */
	public PhoneManager(Context context) {
		mContext = context;
	}

	public static void init(Context context) {
		mContext = context;
	}

	public static PhoneManager getInstance() {
		if (phoneManager == null) {
			phoneManager = new PhoneManager();
		}
		return phoneManager;
	}

	public void disableKeyguard() {
		if (keyguardLock == null) {
			KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
			// The keyguard lock is created once and reused, so reenableKeyguard undoes the same
			// lock that disableKeyguard took.
			keyguardLock = km.newKeyguardLock("horitalk");
		}
		log("解锁屏幕");
		keyguardLock.disableKeyguard();
	}

	public void reenableKeyguard() {
		if (keyguardLock != null) {
			log("允许锁屏幕");
			keyguardLock.reenableKeyguard();
		}
	}

	public void acquireWakeLock() {
		log("激活屏幕");
		// Releasing a held lock first keeps the reference-counted wake lock at one hold, so a
		// single releaseWakeLock turns it off however many times this runs.
		if (wakeLock != null && wakeLock.isHeld()) {
			log("释放锁");
			wakeLock.release();
		}
		disableKeyguard();
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);

			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
					"horitalk");
		}
		// No timeout: the screen stays bright until releaseWakeLock.
		wakeLock.acquire();
	}

	public void tempAcquireWakeLock() {
		log("激活屏幕");

		disableKeyguard();
		if (wakeLock != null && wakeLock.isHeld()) {
			log("释放锁");
			wakeLock.release();
		}
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
					"horitalk");
		}
		// Times out by itself after 5000 ms.
		wakeLock.acquire(5000);
	}

	public void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			log("关闭屏幕");
			wakeLock.release();
		}
	}

	public void playRingTone(int type) {
		if (type == 1) {
			MediaManager.getInstance().playDoorBell();
		} else {
			AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			// With the ring stream at volume 0 nothing happens, not even a stop of the current
			// ringtone.
			if (currentVolume > 0) {
				String ringtone_path = Settings.System.DEFAULT_RINGTONE_URI.toString();
				if (!TextUtils.isEmpty(ringtone_path)) {
					if (oRingtone != null) {
						oRingtone.stop();
					}
					oRingtone = RingtoneManager.getRingtone(mContext, Uri.parse(ringtone_path));
					if (oRingtone != null) {
						oRingtone.play();
					}
				}
			}
		}

	}

	public void stopRingtone() {
		if (oRingtone != null) {
			// Clears the field before stopping so later calls see no ringtone; MediaManager's
			// looped ring is reset too.
			Ringtone ring = oRingtone;
			oRingtone = null;
			ring.stop();
		}
		MediaManager.getInstance().resetPlayer();
	}

	public void playRingBack() {
		log("开始播放回铃声（彩铃）");
		if (ringbackPlayer == null) {
			ringbackPlayer = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
		}
		// TONE_SUP_RINGTONE repeats until stopRingBack, which also releases the generator so the
		// next playRingBack builds a new one.
		ringbackPlayer.startTone(ToneGenerator.TONE_SUP_RINGTONE);
	}

	public void stopRingBack() {
		if (ringbackPlayer != null) {
			ringbackPlayer.stopTone();
			ringbackPlayer.release();
			ringbackPlayer = null;
		}
	}

	public void checkWifi() {
		WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		int state = mWifiManager.getWifiState();
		log("wifi状态" + state);
	}

	public static boolean isFast() {
		WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		boolean is3G = false;
		WifiInfo wInfo = mWifiManager.getConnectionInfo();
		if (wInfo != null) {
			Log.i("SipUA:", "isFastWifi() " + WifiInfo.getDetailedStateOf(wInfo.getSupplicantState()) + " "
					+ wInfo.getIpAddress());

			// True only with a non-zero IP address and a supplicant state that maps to
			// OBTAINING_IPADDR or CONNECTED; any other Wi-Fi state, or no connection info, gives
			// false.
			if (wInfo.getIpAddress() != 0
					&& (WifiInfo.getDetailedStateOf(wInfo.getSupplicantState()) == NetworkInfo.DetailedState.OBTAINING_IPADDR || WifiInfo
							.getDetailedStateOf(wInfo.getSupplicantState()) == NetworkInfo.DetailedState.CONNECTED)) {
				is3G = true;
			}

		}
		return is3G;
	}

	public void playTone(int tone) {
		AudioManager audioManager = ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE));
		int ringerMode = audioManager.getRingerMode();
		// Silent and vibrate ringer modes suppress key tones entirely.
		if ((ringerMode == AudioManager.RINGER_MODE_SILENT) || (ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
			return;
		}
		synchronized (mToneGeneratorLock) {
			if (mToneGenerator == null) {
				mToneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 100);
			}
			// Each tone lasts DTMF_DURATION_MS, 120 ms, and stops by itself.
			mToneGenerator.startTone(tone, DTMF_DURATION_MS);
		}
	}

	public void sendBroadcast(Intent intent) {
		mContext.sendBroadcast(intent);
	}

	public void pauseAudioPlayer() {
		if (mContext != null) {
			AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			if (mAudioManager.isMusicActive()) {
				Logger.d(TAG, "Now pause system audio player.");
				// The flag records that this class sent the toggle, so resumeAudioPlayer toggles
				// back only music it paused itself.
				isNeed2PauseAudioPlay = true;
				Intent audioIntent = new Intent("com.android.music.musicservicecommand.togglepause");
				mContext.sendBroadcast(audioIntent);
			}
		}
	}

	public void resumeAudioPlayer() {
		if (mContext != null) {
			AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			// Both methods send the same toggle intent, so resuming while music already plays is
			// skipped to avoid pausing it again.
			if (!mAudioManager.isMusicActive() && isNeed2PauseAudioPlay) {
				Logger.d(TAG, "Now resume system audio player.");
				isNeed2PauseAudioPlay = false;
				Intent audioIntent = new Intent("com.android.music.musicservicecommand.togglepause");
				mContext.sendBroadcast(audioIntent);
			}
		}
	}

	public void setSystemTime(int setting, Date date) {
		// 如果setting大于当前timeSetting，则进行时间设置；否则不进行时间设置
		if (timeSetting < setting) {
			Logger.d(TAG, "进行时间同步");

			Calendar c = Calendar.getInstance();
			c.setTime(date);

			if (setting != PhoneManager.TIME_NTP) {
				// Every source except TIME_NTP is shifted forward by 8 hours before conversion to
				// milliseconds.
				c.add(Calendar.HOUR, 8);
			}
			long mTimeMillis = c.getTimeInMillis();// 获取指定时间对应的毫秒数
			Intent intent = new Intent();
			intent.putExtra("when", mTimeMillis);
			intent.setAction("com.ralmenix.talkback.action.SET_SYSTEM_CLOCK");
			sendBroadcast(intent);

			timeSetting = setting;
		}
	}

	private void log(String msg) {
		Logger.d(TAG, msg);
	}

}
