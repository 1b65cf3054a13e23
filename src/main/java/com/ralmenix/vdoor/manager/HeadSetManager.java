/*
 * Lazily created singleton that watches headset events and switches call audio between speaker and
 * earpiece. register and unRegister add and remove one shared receiver, so they must be paired on
 * the same Activity. The receiver reports wired headset plug and unplug to whichever
 * OnHeadSetChangeListener was set last. setSpeaker and setSpeakerPhoneOn both toggle the
 * speakerphone; they differ in the audio mode, routing and volume they apply.
 */
package com.ralmenix.vdoor.manager;

import android.app.Activity;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

public class HeadSetManager {
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object.
     */
    private static volatile HeadSetManager instance;

    /**
     * A single receiver instance, created in the constructor and used by every register and
     * unRegister call.
     */
    private HeadSetReceiver mHeadSetReceiver;
    private OnHeadSetChangeListener mHeadSetChangeListener;

    private HeadSetManager() {
        mHeadSetReceiver = new HeadSetReceiver();
    }

    public static HeadSetManager getInstance() {
        if (instance == null) {
            synchronized (HeadSetManager.class) {
                if (instance == null) {
                    instance = new HeadSetManager();
                }
            }
        }
        return instance;
    }

    public void register(Activity activity) {
        IntentFilter headsetPlugInfo = new IntentFilter();
        headsetPlugInfo.addAction(Intent.ACTION_HEADSET_PLUG);
        // Bluetooth headset connection changes are also delivered to the receiver, but onReceive
        // acts only on wired plug intents, so those changes produce no callback.
        headsetPlugInfo.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        activity.registerReceiver(mHeadSetReceiver, headsetPlugInfo);
    }

    public void unRegister(Activity activity) {
        if (mHeadSetReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException when this receiver is not
            // registered with the given activity, so call it only after register on that same
            // activity.
            activity.unregisterReceiver(mHeadSetReceiver);
        }
    }

    public void setOnHeadSetChangeListener(OnHeadSetChangeListener onHeadSetChangeListener) {
        this.mHeadSetChangeListener = onHeadSetChangeListener;
    }

    public void setSpeaker(Activity activity, boolean isSpeaker) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Turning the speaker on changes nothing else. Turning it off also routes audio to the
        // earpiece, points volume keys at stream 0 and switches to in-call mode.
        if (isSpeaker) {
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);//关闭扬声器
            audioManager.setRouting(0, AudioManager.ROUTE_EARPIECE, -1);
            //把声音设定成Earpiece（听筒）出来，设定为正在通话中
            activity.setVolumeControlStream(0);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    public void setSpeakerPhoneOn(Activity activity, boolean isSpeaker) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (isSpeaker) {
            audioManager.setSpeakerphoneOn(true);
            // Speaker on: the mode is set to normal, and the music stream is set to its own
            // current volume, which leaves its level unchanged.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
        } else {
            audioManager.setSpeakerphoneOn(false);//关闭扬声器
            // 把声音设定成Earpiece（听筒）出来
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
        }
    }

    public interface OnHeadSetChangeListener {
        void onConnected();

        void onDisconnected();
    }

    /**
     * A non-static inner class, so it reads the manager's current listener field each time a
     * broadcast arrives.
     */
    public class HeadSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only wired plug intents that carry a state extra count: state 0 means unplugged and
            // 1 means plugged. Other state values, and a null listener, produce no callback.
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    if (mHeadSetChangeListener != null) {
                        mHeadSetChangeListener.onDisconnected();
                    }
                } else if (intent.getIntExtra("state", 0) == 1) {
                    if (mHeadSetChangeListener != null) {
                        mHeadSetChangeListener.onConnected();
                    }
                }
            }
        }
    }

}
