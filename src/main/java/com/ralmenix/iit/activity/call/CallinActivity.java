/*
 * Shows an incoming call and lets the user answer with video, answer with voice or reject.
 * onCreate runs the base checks, wakes the screen over the lock screen, builds the views in init
 * and creates the call's media. init registers a receiver for call events and profile results
 * before sending the profile query, so the reply cannot arrive unheard. The receiver fills in the
 * caller's name and avatar and closes the screen on close commands. The first button tap sends one
 * engine command, after which all three buttons stay disabled.
 */
package com.ralmenix.iit.activity.call;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;

import com.ralmenix.iit.base.BaseEngine;
import com.ralmenix.iit.base.PhoneCall;
import com.ralmenix.talkback.utils.Logger;

/**
 * 来电界面
 * 
 */
public class CallinActivity extends BaseTalkingActivity implements View.OnClickListener {

  private static final String TAG = "CallinActivity";

  ImageView phone_head;
  private TextView phone_number;
  TextView phone_name;
  private TextView phone_tips;

  LinearLayout voip_talking_bar;

  LinearLayout voip_incall_bar;

  LinearLayout voip_small_talker;

  /**
   * Shadows the base class handleID; init sets it from the intent and the receiver filters on it.
   */
  int handleID;

  private PhoneCall phone = null;

  private Button mAcceptVideoButton;

  private Button mAcceptAudioButton;

  private Button mRejectButton;

  /**
   * Created once and reused; registered in init and unregistered in onDestroy.
   */
  private CallinActivity$MyReceiver myReceiver;

  /**
   * Shadows the base number field: queryIMData gets this one, while notifyIMEndCall reports the
   * base copy, and both come from PhoneCall.getNumber.
   */
  private String number;

  private String name;

  private String image;

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Logger.d(TAG, "onCreate()");
    super.onCreate(savedInstanceState);
    // These flags let an incoming call light the screen and show over the keyguard without
    // unlocking first.
    getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    setContentView(R.layout.voip_video);
    // init must run before mediaCreate because it sets the handleID passed there.
    init();
    BaseEngine.mediaCreate(handleID);
  }

  @Override
  public void onDestroy() {
    Log.i(TAG, "onDestroy() 被调用");

    super.onDestroy();
    // Guarded because myReceiver stays null if init never reached the point of creating it.
    if (myReceiver != null)
      unregisterReceiver(myReceiver);
  }

  /** 初始化界面 */
  public void init() {

    handleID = getIntent().getExtras().getInt("handleID");

    voip_talking_bar = (LinearLayout) findViewById(R.id.voip_talking_bar);
    // The voip_video layout is also used by CalloutActivity, so here the talking bar is hidden and
    // the incoming-call bar shown.
    voip_talking_bar.setVisibility(View.GONE);

    voip_incall_bar = (LinearLayout) findViewById(R.id.voip_incall_bar);
    voip_incall_bar.setVisibility(View.VISIBLE);

    voip_small_talker = (LinearLayout) findViewById(R.id.voip_small_talker);
    voip_small_talker.setVisibility(View.VISIBLE);

    phone_head = (ImageView) findViewById(R.id.voip_avatar_small);
    phone_name = (TextView) findViewById(R.id.voip_avatar_small_name);

    mAcceptVideoButton = (Button) findViewById(R.id.invite_accept_video);
    mAcceptVideoButton.setOnClickListener(this);
    mAcceptAudioButton = (Button) findViewById(R.id.invite_accept_audio);
    mAcceptAudioButton.setOnClickListener(this);
    mRejectButton = (Button) findViewById(R.id.voip_invite_reject_btn);
    mRejectButton.setOnClickListener(this);

    // 去除多余的按钮
    phone = BaseEngine.getPhoneCall(handleID);
    number = phone.getNumber();
    // For a voice-only call only the video accept and reject buttons stay visible, and onClick
    // turns the video accept into a voice answer in that case.
    if (!phone.isVideoCall()) {
      mAcceptAudioButton.setVisibility(View.GONE);
    }

    if (phone.getState().isIdle()) {
      finish();
    }

    if (myReceiver == null) {
      myReceiver = new CallinActivity$MyReceiver(this);
    }
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.ralmenix.talkback.action.phone");
    filter.addAction("com.ralmenix.talkback.action.IM_DATA_RESULT");
    // Registering before queryIMData ensures the IM_DATA_RESULT reply finds a listener.
    registerReceiver(myReceiver, filter);
    // 发送广播，请求资料
    queryIMData(this.number);
  }

  @Override
  public void onClick(View v) {
    // Disabling all three first stops a second tap from sending another answer or reject to the
    // engine.
    mAcceptVideoButton.setEnabled(false);
    mAcceptAudioButton.setEnabled(false);
    mRejectButton.setEnabled(false);

    switch (v.getId()) {
    case R.id.invite_accept_video: {

      // Example: a voice call with the video accept tapped calls triggerAnswerVoice, while a video
      // call calls triggerAnswerCall.
      if (!phone.isVideoCall())
      {
        BaseEngine.triggerAnswerVoice(handleID);
      } else {
        BaseEngine.triggerAnswerCall(handleID);
      }

    }
      break;
    case R.id.invite_accept_audio: {
      BaseEngine.triggerAnswerVoice(handleID);
    }
      break;
    case R.id.voip_invite_reject_btn: {
      // The screen is not finished here; it closes when the receiver gets cmd 20 or 13.
      BaseEngine.triggerRejectcall(handleID);
      break;
    }

    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Same blocking as the base class, so back, home and menu do nothing on the incoming-call
    // screen.
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU) {

      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  Handler getHandler() {
    // This screen has no Handler, so callers of getHandler must cope with null.
    return null;
  }
}
