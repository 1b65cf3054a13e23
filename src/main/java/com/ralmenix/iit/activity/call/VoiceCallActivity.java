/*
 * Runs the screen for a voice call that a handle ID picks out: it shows the talking layout, keeps
 * a call timer and forwards hang-up, speaker and mute taps to BaseEngine. A broadcast receiver
 * reacts to engine and IM broadcasts, and a Handler runs the deferred steps: starting media,
 * rejecting a voice-to-video switch and restoring brightness. The proximity sensor dims the window
 * while something is near. Setup runs in onCreate. The sensor is registered in onCreate and
 * onRestart and unregistered in onStop, and the receiver is released in onDestroy.
 */
package com.ralmenix.iit.activity.call;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;

import com.ralmenix.iit.base.BaseEngine;
import com.ralmenix.iit.base.PhoneCall;
import com.ralmenix.talkback.utils.Logger;

public class VoiceCallActivity extends BaseTalkingActivity implements SensorEventListener,
        View.OnClickListener {

    private boolean start = true;

    /**
     * flag_handfree and flag_mic alternate between 0 and 1 on each tap and choose the button icon,
     * and flag_sound decides whether onDestroy unmutes the music stream.
     */
    private int flag_control_sound = 0, flag_sound = 0, flag_mic = 0, flag_handfree = 0;

    private int call_type = 0;

    private int is_new = 0;

    private boolean sound_flag = true;

    private boolean dail_falg = false;

    PhoneCall phone = null;

    /**
     * Set once media has been started, so onResume does not start it again when the activity comes
     * back.
     */
    boolean mediaStarted = false;

    private SeekBar seekBar;

    private RelativeLayout sound_relativeLayout;

    LinearLayout audio_talking_btn;

    private Button hang_up, close_mic;

    Button handsfree;

    private AudioManager audiomanage;

    private int maxVolume, currentVolume;

    LinearLayout voip_big_talker;

    private Chronometer chronometer;

    private PopupWindow mSoundWindow;

    private static final int ADV_PLAY = 5;

    private static final int ADV_STOP = 6;

    private static final int ADV_PAUSE = 7;

    private static final int ADV_REPLAY = 8;

    private static final String TAG = "VoiceCallActivity";

    private MediaPlayer mediaPlayer;

    private static final int MSG_START_MEDIA = 9;

    private static final int MSG_ACCEPT = 10;

    private SensorManager sensorManager;

    private Sensor proximitySensor;

    /**
     * A reading below this value, in the sensor's own units, counts as near, as long as it is also
     * below the sensor's maximum range.
     */
    private static final float PROXIMITY_THRESHOLD = 5.0f;

    ImageView voice_head;

    TextView voice_name;

    private String name, username, photo_id, date, image;

    private String address, duration, number;

    private MyReceiver myReceiver;

    /**
     * Handles both registered actions. IM results fill in the caller's name and avatar, and phone
     * broadcasts carry a "cmd" code for call events.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "OnReceive 获取消息");

            // Answer to the queryIMData request sent from init. It has no handleID, so it is
            // handled before the call filter below.
            if ("com.ralmenix.talkback.action.IM_DATA_RESULT".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                String nickName = bundle.getString("nickName");
                String logo = bundle.getString("logoUrl");
                Logger.d(TAG, "nickName\t:" + nickName);
                Logger.d(TAG, "logo\t\t:" + logo);
                voice_name.setText(nickName);
                setHeadImage(voice_head, logo);
                return;
            }

            Bundle b = intent.getExtras();
            // A broadcast without "handleID" reads as -1, which is treated as meant for every
            // call.
            int broadcastID = b.getInt("handleID", -1);
            Logger.v(TAG, "broadcastID:" + broadcastID + ",handleID:" + handleID);
            // Ignores commands meant for another call. For example, with handleID 3, a broadcast
            // for 5 is dropped, while one for 3 or one with no ID is handled.
            if (broadcastID < 0 || broadcastID == handleID) {
                int msg = b.getInt("cmd");
                // Code 2 is a hang-up: the timer stops through updateWidget, the IM side is told
                // the call ended, and the remote reason is shown.
                if (msg == 2) {
                    Log.i(TAG, "-----------kpm----------   挂机");
                    updateWidget(intent);
                    notifyIMEndCall(true);
                    showCalloffReason(b.getString("calloffReason"));
                } else if (msg == 20) {
                    Log.i(TAG, "-----------tom----------   关闭");
                    finish();
                } else if (msg == 11) {
                    Log.i(TAG, "-----------tom----------   切换到视频电话");
                } else if (msg == 12) {
                    Log.i(TAG, "-----------tom----------   切换到视频通话响应");
                    int resultCode = b.getInt("resultCode");
                    // Result 0 means the switch to video was accepted. handleID is cleared so no
                    // further call-specific broadcast matches this screen before it closes; any
                    // other result only closes the waiting dialog.
                    if (resultCode == 0) {
                        handleID = -1;
                        finish();
                    } else {
                        if (tipsDialog != null && tipsDialog.isShowing()) {
                            tipsDialog.dismiss();
                        }
                    }
                } else if (msg == 14) {
                    Log.i(TAG, "-----------tom----------   通话暂停，关闭窗口");
                    finish();
                } else if (msg == 16) {
                    Log.i(TAG, "-----------tom----------   免提广播");
                    // The speaker state reported by the engine sets the icon directly and does not
                    // touch flag_handfree.
                    boolean state = b.getBoolean("state");
                    if (state)
                        handsfree.setBackgroundResource(R.drawable.voip_speaker_on);
                    else
                        handsfree.setBackgroundResource(R.drawable.voip_speaker_off);
                }
            }

        }

    }

    /**
     * Every message is handled on the main thread, so dialogs and window attributes can be changed
     * here.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Closes the voice-to-video prompt and tells the engine the switch was refused.
                case 2:
                    if (voice2videoDialog != null && voice2videoDialog.isShowing()) {
                        voice2videoDialog.dismiss();
                    }
                    BaseEngine.triggerRejectVoice2Voide(handleID);
                break;
                // Falls through on purpose, so closing the tips dialog also starts media.
                case 3:
                    if (tipsDialog != null && tipsDialog.isShowing()) {
                        tipsDialog.dismiss();
                    }
                    // falls through to start the media
                case MSG_START_MEDIA:
                    // The flag is set before the engine calls, so a quick onResume cannot queue a
                    // second start. prepare must come before start.
                    mediaStarted = true;
                    BaseEngine.mediaPrepare(handleID);
                    BaseEngine.mediaStart(handleID);
                break;
                case MSG_ACCEPT:
                    // -1 gives brightness control back to the system setting.
                    setScreenBacklight(-1f);
                break;
                default:
                break;
            }
        }
    };

    @Override
    Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Logger.d(TAG, "onCreate() " + this);
        super.onCreate(savedInstanceState);
        // Lets an incoming call wake the device and show above the lock screen, then keeps the
        // screen on while it lasts.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.voip_video);
        // init must run before the sensor is registered, because a sensor event uses mHandler and
        // the window.
        initData();
        init();

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @SuppressLint("NewApi")
    @Override
    public void onSensorChanged(SensorEvent event) {

        Logger.d(TAG, "onSensorChanged");
        boolean active = false;
        // For a proximity sensor, values[0] is the distance to the nearest object.
        float distance = event.values[0];

        // Example: with a maximum range of 5, a reading of 0 is near, while a reading of 5 fails
        // both upper bounds and counts as far.
        if (distance >= 0.0 && distance < PROXIMITY_THRESHOLD
                && distance < event.sensor.getMaximumRange()) {
            active = true;
        } else {
            active = false;
        }
        Logger.d(TAG, "active:" + active);

        if (!active) {// true刹灭屏幕 离你近，false时好啊亮屏 离你远
            // Brightness comes back one second after a far reading. Each far event queues one more
            // message, and a near event cancels all pending ones, so short gaps do not flash the
            // screen.
            mHandler.sendEmptyMessageDelayed(MSG_ACCEPT, 1000);
        } else {
            mHandler.removeMessages(MSG_ACCEPT);
            // Zero makes the window as dark as possible while the phone is held to the ear.
            setScreenBacklight(0f);
        }
    }

    @SuppressLint("NewApi")
    void setScreenBacklight(float brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
    }

    private void initData() {

    }

    @SuppressWarnings("unused")
    public void init() {
        voip_big_talker = (LinearLayout) findViewById(R.id.voip_big_talker);
        voip_big_talker.setVisibility(View.VISIBLE);
        audio_talking_btn = (LinearLayout) findViewById(R.id.audio_talking_btn);
        audio_talking_btn.setVisibility(View.VISIBLE);

        chronometer = (Chronometer) findViewById(R.id.voip_time_tv_center);
        chronometer.setFormat("通话时长：%s");

        audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        voice_head = (ImageView) findViewById(R.id.voip_avatar_big);

        hang_up = (Button) findViewById(R.id.voip_hangup_btn);
        hang_up.setOnClickListener(this);
        close_mic = (Button) findViewById(R.id.mute_switch_checkbox);
        close_mic.setOnClickListener(this);

        handsfree = (Button) findViewById(R.id.speaker_switch_checkbox);
        handsfree.setOnClickListener(this);

        voice_name = (TextView) findViewById(R.id.voip_avatar_big_name);

        phone = BaseEngine.getPhoneCall(handleID);

        number = phone.getNumber();

        // Records when this screen began the call.
        beginDate = System.currentTimeMillis();
        // The receiver is built only once, and onDestroy unregisters it.
        if (myReceiver == null)
            myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralmenix.talkback.action.phone");
        filter.addAction("com.ralmenix.talkback.action.IM_DATA_RESULT");
        registerReceiver(myReceiver, filter);

        // The reply comes back as the IM_DATA_RESULT broadcast handled in MyReceiver.
        queryIMData(number);

    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy() " + this);
        super.onDestroy();
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }

        if (mNewCallinDialog != null && mNewCallinDialog.isShowing()) {
            mNewCallinDialog.dismiss();
        }
        if (voice2videoDialog != null && voice2videoDialog.isShowing()) {
            voice2videoDialog.dismiss();
        }
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }

        if (mPopupWindow != null) {
        }
        // Drops pending reject and start-media messages so they do not run after the screen is
        // gone.
        mHandler.removeMessages(2);
        mHandler.removeMessages(3);
        if (flag_sound == 1)
            audiomanage.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    @Override
    protected void onRestart() {
        Logger.d(TAG, "onRestart() " + this);
        super.onRestart();
        // onStop unregistered the listener, so it is registered again when the activity comes back
        // from being stopped.
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onResume() {
        Logger.d(TAG, "onResume() " + this);
        super.onResume();
        updateWidget(null);
        // Media starts only while the screen is on; otherwise it waits for a later onResume.
        if (!mediaStarted && isScreenOn()) {
            getHandler().sendEmptyMessage(MSG_START_MEDIA);
        }

    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause() " + this);
        super.onPause();
        // If the activity pauses while the screen is on, the user has left the call screen, so a
        // call that is still live is rejected. If the pause came from the screen turning off, the
        // call goes on.
        if (isScreenOn()) {
            PhoneCall phone = BaseEngine.getPhoneCall(handleID);
            if (phone == null) {
                return;
            }
            if (phone.getState() != PhoneCall.State.TERMINATE && phone.getState() != PhoneCall.State.IDLE)
                BaseEngine.triggerRejectcall(handleID);
        }

    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop() " + this);
        super.onStop();
        // Any delayed restore is replaced by an immediate one, so the window is not left dark once
        // the sensor stops sending events.
        mHandler.removeMessages(MSG_ACCEPT);
        mHandler.sendEmptyMessage(MSG_ACCEPT);
        sensorManager.unregisterListener(this);
    }

    /**
     * 根据通话状态更新界面
     */
    final void updateWidget(Intent intent) {

        PhoneCall phone = BaseEngine.getPhoneCall(handleID);
        Log.i(TAG, "updateWidget 对讲状态" + phone.getState());
        switch (phone.getState()) {
            case TALKING: {
                if (chronometer != null) {
                    chronometer.setBase(phone.getBase());
                    chronometer.start();
                    chronometer.setVisibility(View.VISIBLE);
                }

                break;
            }

            case IDLE:
            case TERMINATE:
                chronometer.stop();// 对讲结束了
                mHandler.sendEmptyMessage(ADV_STOP); // 停止广告语
            break;
            default:
            break;

        }
    }

    @Override
    public void onClick(View v) {

        // Each button calls the engine first and then flips its local flag. The icon therefore
        // follows tap count, not engine state.
        switch (v.getId()) {
            case R.id.voip_hangup_btn:
                BaseEngine.triggerRejectcall(handleID);// 停止对讲
            break;

            case R.id.speaker_switch_checkbox:
                Logger.d(TAG, "切换免提功能");
                // Example: the first tap shows the speaker-off icon and sets flag_handfree to 1,
                // and the second tap shows speaker-on and sets it back to 0.
                BaseEngine.mediaSwitchSpeaker();
                if (flag_handfree == 0) {
                    handsfree.setBackgroundResource(R.drawable.voip_speaker_off);
                    flag_handfree = 1;
                } else {
                    if (flag_handfree == 1) {
                        handsfree.setBackgroundResource(R.drawable.voip_speaker_on);
                        flag_handfree = 0;
                    }

                }
            break;
            case R.id.mute_switch_checkbox: {
                Logger.d(TAG, "切换麦克风静音");
                // Mute works the same way: the focus icon appears while flag_mic is 1, and the
                // normal icon while it is 0.
                BaseEngine.triggerMuteMic(handleID);
                if (flag_mic == 0) {
                    close_mic.setBackgroundResource(R.drawable.voip_voiceoff_focus);
                    flag_mic = 1;
                } else {
                    if (flag_mic == 1) {
                        close_mic.setBackgroundResource(R.drawable.voip_voiceoff_normal);
                        flag_mic = 0;
                    }

                }

            }
            break;

            default:
            break;
        }

    }

    /**
     * Used by onResume and onPause to tell a screen-off pause apart from the user leaving the
     * screen.
     */
    public boolean isScreenOn() {
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

}
