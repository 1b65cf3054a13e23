package com.ralmenix.talkback.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import cn.sytalor.smartmedical.R;

import java.util.HashMap;

/**
 * 声音系统管理者
 * 
 * @类: SoundManager
 * @描述: 声音播放
 */
public class SoundManager {

	// 单例对象
	private static SoundManager _instance;
	// 媒体硬件播放
	private static SoundPool mSoundPool;
	private static AudioManager mAudioManager;
	// 上下文引用
	private static Context mContext;
	// SoundPoolMap
	private static HashMap<Integer, Integer> mSoundPoolMap;
	// 视频录音播放提示
	public static final int SOUND_VIDEO_RECORD = 1;

	// 私有构造，外界不能初始化
	private SoundManager() {
	}

	public static synchronized SoundManager getInstance() {
		// 如果实例为空,创建新实例
		if (null == _instance) {
			_instance = new SoundManager();
		}
		return _instance;
	}

	private static boolean inited = false;

	/** 初始化环境 */
	public static void init(Context context) {
		mContext = context;
		if (!inited) {
			inited = true;
			// At most 4 streams play at once. The pool is created only on the first init and on
			// the first one after a cleanup, while the context is replaced on every call.
			mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			mSoundPoolMap = new HashMap<Integer, Integer>();
			mAudioManager = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
		}
	}

	/**
	 * 增加一个声音
	 * 
	 * @param index
	 * @param soundId
	 */
	public static void addSound(int index, int soundId) {
		// SoundPool loads asynchronously, so playing immediately after adding may produce no
		// sound.
		mSoundPoolMap.put(index, mSoundPool.load(mContext, soundId, 1));
	}

	/**
	 * 预先载入到缓冲中的声音
	 */
	private static void loadSounds() {
		mSoundPoolMap.put(SOUND_VIDEO_RECORD, mSoundPool.load(mContext,
				R.string.My_order_confirm_this_again, 1));
	}

	/**
	 * 播放声音(参数为声音索引,播放速率)
	 * 
	 * @param index
	 * @param speed
	 */
	public static void playSound(int index, float speed) {
		float streamVolumeCurrent = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Playback follows the music-stream level. For example, 7 of 15 gives about 0.47.
		float volume = streamVolumeCurrent / streamVolumeMax;
		// An index that was never added yields null, and unboxing it throws NullPointerException.
		// Priority is 1 and loop 0 plays the sound once.
		mSoundPool.play(mSoundPoolMap.get(index), volume, volume, 1, 0, speed);
	}

	/**
	 * 停止播放
	 * 
	 * @param index
	 */
	public static void stopSound(int index) {
		mSoundPool.stop(mSoundPoolMap.get(index));
	}

	/** 清理 */
	public static void cleanup() {
		mSoundPool.release();
		mSoundPool = null;
		mSoundPoolMap.clear();
		mAudioManager.unloadSoundEffects();
		_instance = null;
		inited = false;
	}

}
