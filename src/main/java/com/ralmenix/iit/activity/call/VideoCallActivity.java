/*
 * Runs the full-screen video call screen for the call that the inherited handleID selects in
 * BaseEngine. onCreate lets the window wake the screen and show over the lock screen, then init
 * wires the buttons and both video containers and registers a broadcast receiver. Each onResume
 * pushes the display rotation to MediaControl and refreshes the timer from the call state. The
 * first resume with the screen on posts MSG_START_MEDIA to start media, and MSG_HIDE_TOOLBAR to
 * hide the buttons after 4 seconds. Broadcasts for this handle end or close the call, and leaving
 * the screen while it is on rejects a live call.
 */
package com.ralmenix.iit.activity.call;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;

import cn.sytalor.smartmedical.R;

import com.ralmenix.iit.base.BaseEngine;
import com.ralmenix.iit.base.PhoneCall;
import com.ralmenix.talkback.jni.MediaControl;
import com.ralmenix.talkback.utils.Logger;

public class VideoCallActivity extends BaseTalkingActivity {

    private static final String TAG = "VideoCallActivity";

    /**
     * The remote stream is drawn in the main container and the local camera preview in the second
     * one, whose size checkOrientation sets.
     */
    LinearLayout mLlRemoteSurface = null;
    LinearLayout mLlLocalSurface = null;

    private MyReceiver myReceiver;
    private Button voip_switch_camera_btn;// 摄像头转换按钮
    private Chronometer chronometer;
    Button hang_up;
    Button swich_voice;

    private View contentView;
    private AudioManager audiomanage;

    /**
     * Only onDestroy reads this: when it equals 1, the music stream is unmuted there.
     */
    private int flag_sound = 0;
    private NotificationManager nm;

    boolean switchScreen = false;

    private String number = "";
    private int call_type = 0;
    private PhoneCall call = null;

    private String username;
    private String date;
    private String photo_id;
    private String duration;

    /**
     * True while the hang-up and switch-to-audio buttons are hidden; a tap on the remote video
     * shows them again.
     */
    boolean isToolbarHide = false;

    /**
     * Set only when MSG_START_MEDIA is handled, so later resumes do not start media again.
     */
    boolean mediaStarted = false;
    boolean videoInited = false;

    public static final int MSG_START_MEDIA = 5;
    public static final int MSG_HIDE_TOOLBAR = 6;

    /**
     * Created on the activity's thread, so both messages run on the UI thread and may touch views;
     * MSG_START_MEDIA prepares media, attaches both preview containers, and only then starts it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_MEDIA:
                    mediaStarted = true;
                    BaseEngine.mediaPrepare(handleID);
                    BaseEngine.mediaSetLocalPreview(handleID, mLlLocalSurface);
                    BaseEngine.mediaSetRemotePreview(handleID, mLlRemoteSurface);
                    BaseEngine.mediaStart(handleID);
                    break;
                case MSG_HIDE_TOOLBAR:
                    isToolbarHide = true;
                    hang_up.setVisibility(View.GONE);
                    swich_voice.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    };

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		Logger.d(TAG, "onCreate() " + this);
		super.onCreate(savedInstanceState);
		// Lets an incoming video call wake the device, appear above the lock screen and keep the
		// screen lit for the length of the call.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON// 亮屏
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED// 保持高于锁屏上方
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD// 点亮屏时，消除锁屏
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮，直到setKeepScreenOn为false

		getLayoutInflater();
		contentView = LayoutInflater.from(this).inflate(R.layout.voip_video, null);
		setContentView(contentView);

		init();
		// The volume keys now adjust the voice-call stream instead of the media stream.
		this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);// 外放时，默认为听筒模式。
	}

    @Override
    public void onRestart(){
        Log.d(TAG, "onRestart() " + this);
        super.onRestart();
        
    }
    
    @Override
    protected void onResume() {
        Logger.d(TAG, "onResume() " + this);
        super.onResume();
        
        // Runs before media is started, so the media layer gets the current rotation on every
        // resume.
        checkOrientation();
        
        updateWidget(null);

        // When the activity resumes with the screen off, media start is deferred to a later resume
        // with the screen on.
        if ( !mediaStarted && isScreenOn()) {
            getHandler().sendEmptyMessage(MSG_START_MEDIA);
            getHandler().sendEmptyMessageDelayed(MSG_HIDE_TOOLBAR, 4000);
        }
    }

	@Override
    public void onPause() {
		Log.d(TAG, "onPause() " + this);
		super.onPause();
        
		// Leaving the screen while it is lit, such as by pressing Home, rejects a call that is
		// neither TERMINATE nor IDLE; a pause caused by the screen turning off keeps the call
		// going.
		if(isScreenOn()){
            PhoneCall call = BaseEngine.getPhoneCall(handleID);
            if(call != null && call.getState() != PhoneCall.State.TERMINATE && call.getState() != PhoneCall.State.IDLE){
                BaseEngine.triggerRejectcall(handleID);
            }
		}
	}
	
    @Override
    public void onStop() {
        Log.d(TAG, "onStop() " + this);
        super.onStop();
    }

	@Override
    public void onDestroy() {
		Log.i(TAG, "onDestroy() " + this);
        super.onDestroy();

        // Balances the registerReceiver call made in init.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }

        if (mNewCallinDialog != null && mNewCallinDialog.isShowing()) {
            mNewCallinDialog.cancel();
        }

        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }

        if (flag_sound == 1) {
            audiomanage.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }

        // Drops pending messages so the handler cannot start media or hide buttons after the
        // activity is gone.
        getHandler().removeMessages(MSG_START_MEDIA);
        getHandler().removeMessages(MSG_HIDE_TOOLBAR);
	}

    public void init() {
        chronometer = (Chronometer) findViewById(R.id.voip_time_tv);
        chronometer.setVisibility(View.VISIBLE);
        chronometer.setFormat("%s");

        audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        voip_switch_camera_btn = (Button) findViewById(R.id.voip_switch_camera_btn);
        // The switch-camera button is made visible and clickable only on devices with at least two
        // cameras.
        if (Camera.getNumberOfCameras() > 1) {
            voip_switch_camera_btn.setOnClickListener(this);
            voip_switch_camera_btn.setVisibility(View.VISIBLE);
        }
        hang_up = (Button) findViewById(R.id.voip_hangup_btn);
        hang_up.setOnClickListener(this);
 
        swich_voice = (Button) findViewById(R.id.voip_switchto_audio_btn);
        swich_voice.setOnClickListener(this);
        
        mLlLocalSurface = (LinearLayout) findViewById(R.id.second_surfaceView);
        mLlLocalSurface.setVisibility(View.VISIBLE);
        
        mLlRemoteSurface = (LinearLayout) findViewById(R.id.main_surfaceView);
		mLlRemoteSurface.setVisibility(View.VISIBLE);
		mLlRemoteSurface.setOnClickListener(this);


        // BaseEngine must already hold a call for handleID when this screen is created, since its
        // result is used without a null check.
        number = BaseEngine.getPhoneCall(handleID).getNumber();

        // Marks when this screen began, in milliseconds since the epoch.
        beginDate = System.currentTimeMillis();

        // -注册广播-
        if (myReceiver == null) {
            myReceiver = new MyReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralmenix.talkback.action.phone");
        filter.addAction("com.ralmenix.talkback.action.IM_DATA_RESULT");
        // Both actions go to one receiver, which sorts them by action and by handle id.
        this.registerReceiver(myReceiver, filter);

        queryIMData(number);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.voip_hangup_btn) {
            BaseEngine.triggerRejectcall(handleID);
        } else if (id == R.id.voip_switchto_audio_btn) {
            Logger.d(TAG, "点击切换到语音通话");
        } else if (id == R.id.main_surfaceView) {
            // A tap while the buttons are visible does nothing and does not push back the pending
            // hide; a tap while they are hidden shows them and schedules hiding again in 4000 ms.
            if (isToolbarHide) {
                isToolbarHide = false;
                hang_up.setVisibility(View.VISIBLE);
                swich_voice.setVisibility(View.VISIBLE);
                getHandler().sendEmptyMessageDelayed(MSG_HIDE_TOOLBAR, 4000);
            }
        }
    }

    /**
     * 更新界面状态
     */
     final void updateWidget(Intent data) {
         // The call is fetched again on every update and kept in the call field.
         call = BaseEngine.getPhoneCall(handleID);
         Log.i(TAG, handleID + "-" + call + "对讲状态" + call.getState());
         switch (call.getState()) {

         case TALKING:
             // The timer counts from the base the call supplies, not from when this screen
             // resumed, so the shown duration does not reset when the activity is re-created.
             if (chronometer != null) {
                 Logger.v(TAG, "Base:" + call.getBase());
                 chronometer.setBase(call.getBase());
                 chronometer.start();
             }
             break;
         case DIALING:
             // The DIALING state sets call_type to 3.
             call_type = 3;
             break;
         case TERMINATE:// 已通话结束
         case IDLE:// 通话失败，空闲
             // Both an ended call and a failed (idle) call freeze the timer at its last value.
             chronometer.stop();
             break;
         default:
             break;
         }
     }

    @Override
    Handler getHandler() {
        return mHandler;
    }

	public boolean isScreenOn() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = pm.isScreenOn();// 如果为true，则表示屏幕“亮”了。
		return isScreenOn;
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged.........");
	
		super.onConfigurationChanged(newConfig);
	}
	
	private void checkOrientation() {
	    // Maps the display rotation constant to degrees for the media layer, e.g. ROTATION_270
	    // gives 270; any other value gives 0.
	    int iCurrentOrientation = getWindowManager().getDefaultDisplay().getRotation();
	    Log.d(TAG, "=========" + iCurrentOrientation);
	    switch(iCurrentOrientation) {
	    case Surface.ROTATION_0:
	        MediaControl.getInstance().onOrientation(0);
	        break;
	    case Surface.ROTATION_90:
	        MediaControl.getInstance().onOrientation(90);
	        break;
	    case Surface.ROTATION_180:
	        MediaControl.getInstance().onOrientation(180);
	        break;
	    case Surface.ROTATION_270:
	        MediaControl.getInstance().onOrientation(270);
	        break;

	    default:
            MediaControl.getInstance().onOrientation(0);
	        break;
	    }
	    
       // The local preview is 176 by 144 pixels in landscape and swapped to 144 by 176 in
       // portrait; any other orientation value leaves its size unchanged.
       if ( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            Log.d(TAG, "landscape横屏");
            ViewGroup.LayoutParams layoutParams = mLlLocalSurface.getLayoutParams();
            layoutParams.width = 176;
            layoutParams.height = 144;
            mLlLocalSurface.setLayoutParams(layoutParams);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d(TAG, "portrait竖屏 ");
            ViewGroup.LayoutParams layoutParams = mLlLocalSurface.getLayoutParams();
            layoutParams.width = 144;
            layoutParams.height = 176;
            mLlLocalSurface.setLayoutParams(layoutParams);
        }
    }

	// -广播接收者-处理通话状态命令-
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, final Intent data) {
			Log.i(TAG, "OnReceive 获取消息");
			if ("com.ralmenix.talkback.action.IM_DATA_RESULT".equals(data.getAction())) {

			} else {
				Bundle bundle = data.getExtras();
				// A missing handleID extra reads as -1 and is accepted; with handleID 3, a
				// broadcast for 5 is ignored, while one for 3 or with no id is handled.
				int handleId = bundle.getInt("handleID", -1);
				if (handleId >= 0 && handleId != handleID) {
					return;
				}
				int cmd = bundle.getInt("cmd");
				if (cmd == 2) {
					Log.i(TAG, "-----------xdy----------   挂机");
					// Refreshes the widgets first, which stops the timer for a TERMINATE or IDLE
					// call, then sends the end-call notice and shows the reason carried in the
					// broadcast.
					updateWidget(data);
                    notifyIMEndCall(true);
					showCalloffReason(bundle.getString("calloffReason"));

				} else if (cmd == 20) {
					Log.i(TAG, "-----------jack----------   关闭");
					// Commands 20, 10 and 14 all close this screen; command 10 first sets handleID
					// to -1.
					finish();
				} else if (cmd == 10) {
					Log.i(TAG, "-----------jack----------   视频转音频");
                    handleID = -1;
					finish();
				} else if (cmd == 14) {
					Log.i(TAG, "-----------jack----------   通话暂停，关闭窗口");
					finish();
				} else if (cmd == 16) {
					Log.i(TAG, "-----------jack----------   免提广播");
					boolean open = bundle.getBoolean("state");
					if (open) {
                    }
				}
			}
		}
	}
}
