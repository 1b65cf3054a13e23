/*
 * Plays a call ringtone, vibration or both after a short delay, with the choice made by the device
 * ringer mode when the delayed task runs. play records the ringtone type and the vibration choice
 * in shared fields, then posts CallingRunable. That task clears any earlier player and vibration
 * through handleRingMode, then starts whatever the mode allows. stop tears both down and cancels a
 * pending start. Audio focus is requested and abandoned separately through one shared listener.
 */
package com.ralmenix.vdoor.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import com.ralmenix.vdoor.AppAvKit;
import com.ralmenix.vdoor.R;
import com.ralmenix.vdoor.constant.VdConstants;
import com.ralmenix.vdoor.util.VdLog;

/**
 * 音频、振动管理
 */
public class MediaManager {
    private static MediaManager instance;
    private MediaPlayer mMediaPlayer;
    private Vibrator mVibrator;
    /**
     * Kept across calls: play(type) reuses whatever the last play(type, needVibrator) set,
     * starting from true, so a caller that once turned vibration off must turn it back on.
     */
    private boolean needVibrator = true;//是否添加振动

    /**
     * Written by play and read only when the delayed task reaches startRingtone, so a later play
     * before the delay ends changes which sound the earlier request plays.
     */
    private String mRingtoneType = VdConstants.RINGTONE_CALL;

    /**
     * The same listener object goes to both requestAudioFocus and abandonAudioFocus, which is how
     * the system matches the abandon to the earlier request.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /**
     * Created with no looper argument, so it binds to the looper of the thread that builds this
     * manager, and CallingRunable runs on that thread.
     */
    private Handler mHandler = new Handler();
    private CallingRunable mCallingRunable = new CallingRunable();

    /**
     * Reads the ringer mode at run time rather than when play was called, so a mode change during
     * the delay is honoured.
     */
    class CallingRunable implements Runnable {
        @Override
        public void run() {
            AudioManager am = (AudioManager) AppAvKit.client().getSystemService(Context.AUDIO_SERVICE);
            int ringerMode = am.getRingerMode();
            handleRingMode(ringerMode);
        }
    }


    public static MediaManager getInstance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    public MediaManager() {

    }

    //按铃声类型延迟播放，根据铃声模式决定响铃/振动
    public void play(String type) {
        mRingtoneType = type;
        // A single shared runnable is posted with a 500 ms delay; stop removes it, so a stop
        // inside that window means nothing starts.
        mHandler.postDelayed(mCallingRunable, 500);
    }

    //播放并设置是否振动
    public void play(String type, boolean needVibrator) {
        this.needVibrator = needVibrator;
        play(type);
    }

    public void stop() {
        stopRingtone();
        stopViberate();
        // Cancels a start that is still waiting, after releasing anything already playing.
        mHandler.removeCallbacks(mCallingRunable);
    }

    // 启动铃声
    private void startRingtone() {
        // 设置用于播放本地音频文件
        int ringRes = R.raw.canon;
        // Any type other than the three constants keeps the default set above it.
        switch (mRingtoneType) {
            case VdConstants.RINGTONE_DOOR:
                ringRes = R.raw.doorbell;
                break;
            case VdConstants.RINGTONE_CALLBACK:
                ringRes = R.raw.ringback;
                break;
            case VdConstants.RINGTONE_CALL:
                ringRes = R.raw.canon;
                break;
        }


        try {
            mMediaPlayer = MediaPlayer.create(AppAvKit.client(), ringRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Second attempt when create gave no player: a manual player built from a resource URI for
        // the raw resource named doorbell, whatever the requested type.
        if (mMediaPlayer == null) {
            try {
                // 通过本地路径配置MediaPlayer
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // getIdentifier returns 0 when no such resource exists, which leads to the null
                // branch and no sound.
                int resourceId = AppAvKit.client().getResources().getIdentifier("doorbell", "raw", AppAvKit.client().getPackageName());
                if (resourceId > 0) {
                    Uri mediaUri = Uri.parse("android.resource://" + AppAvKit.client().getPackageName() + "/" + resourceId);
                    mMediaPlayer.setDataSource(AppAvKit.client(), mediaUri);
                    mMediaPlayer.prepare();
                } else {
                    mMediaPlayer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Releases a player that failed part way through setup so no native resources stay
                // held.
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
            }
        }
        // Failure to build a player ends here quietly; vibration in handleRingMode still runs.
        if (mMediaPlayer == null) {
            Log.i("meida manager", "创建音频播放失败，忽略...");
            return;
        }
        // Loops until stopRingtone, so the ring only ends when stop or a new play cycle releases
        // it.
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();
    }

    // 停止电话铃声
    private void stopRingtone() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // Releasing and clearing the field means each start builds a fresh player and a second
            // stop does nothing.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    // 启动振动
    private void startVibrate() {
        // Vibration is skipped even in vibrate ringer mode when needVibrator is false.
        if (!needVibrator) {
            return;
        }
        if (mVibrator == null) {
            mVibrator = (Vibrator) AppAvKit.client().getSystemService(Context.VIBRATOR_SERVICE);
        }
        // Platform pattern semantics: wait 1000 ms, vibrate 1500 ms; repeat index 0 loops from the
        // start until cancel.
        long[] pattern = {1000, 1500};
        mVibrator.vibrate(pattern, 0);
    }

    // 停止振动
    private void stopViberate() {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    // 根据铃声模式启动铃声/振动
    private void handleRingMode(int ringerMode) {
        // 先释放之前的资源
        stopRingtone();
        // Clearing first keeps a repeated play from leaving an earlier looping player or vibration
        // running.
        stopViberate();
        // Ringer modes other than these three start nothing.
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_NORMAL:// 正常模式
                startRingtone();
                startVibrate();
                break;
            case AudioManager.RINGER_MODE_SILENT:// 静音模式
                // 不做处理
                break;
            case AudioManager.RINGER_MODE_VIBRATE:// 震动模式
                startVibrate();
                break;
        }
    }

    /**
     * 请求音频焦点
     */
    public void requestAudioFocus() {
        VdLog.i("requestAudioFocus");
        AudioManager audioManager = (AudioManager) AppAvKit.client().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(audioFocusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * 放弃音频焦点
     */
    public void abandonAudioFocus() {
        VdLog.i("abandonAudioFocus");
        AudioManager audioManager = (AudioManager) AppAvKit.client().getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(audioFocusChangeListener);
    }
}
