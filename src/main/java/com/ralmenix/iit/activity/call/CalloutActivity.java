/*
 * Shows an outgoing call while it waits for the peer to answer and lets the user cancel it.
 * onCreate runs the base checks, wakes the screen over the lock screen, builds the views in init
 * and creates the call's media, which the receiver prepares and starts when the peer rings. init
 * registers the receiver before sending the profile query, so the reply is heard. Cancelling sends
 * a reject to the engine and posts MSG_AUTO_REJECT to handler, as onDestroy also does. The screen
 * itself closes on the receiver's close commands.
 */
package com.ralmenix.iit.activity.call;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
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
 * 外呼界面
 * 
 */
public class CalloutActivity extends BaseTalkingActivity implements SurfaceHolder.Callback, View.OnClickListener {

  private static final String TAG = "CalloutActivity";

  LinearLayout main_surfaceView;

  LinearLayout voip_small_talker;

  private Button mRejectButton;

  private boolean start = true;

  private SurfaceHolder mRemoteSurface;

  ImageView phone_head;

  TextView phone_name;

  private TextView voip_avatar_small_tips;

  /**
   * Shadows the base handleID; set in init and used for the engine calls and the receiver's
   * filter.
   */
  int handleID;

  private PhoneCall phone = null;

  private CalloutActivity$MyReceiver myReceiver;

  private String number;

  private String name;

  private String image;

  private String address;

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Logger.v(TAG, "onCreate()");
    super.onCreate(savedInstanceState);
    getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    setContentView(R.layout.voip_video);
    init();
    // Runs after init, which sets handleID.
    BaseEngine.mediaCreate(handleID);
  }

  @Override
  public void onDestroy() {
    Log.i(TAG, "onDestroy() 被调用");

    super.onDestroy();

    // handler is a field initialised at construction, so it is not null here.
    handler.sendEmptyMessage(MSG_AUTO_REJECT);

    if (myReceiver != null)
      unregisterReceiver(myReceiver);
  }

  /** 初始化界面 */
  public void init() {

    handleID = getIntent().getExtras().getInt("handleID");

    main_surfaceView = (LinearLayout) findViewById(R.id.main_surfaceView);
    main_surfaceView.setVisibility(View.VISIBLE);

    voip_small_talker = (LinearLayout) findViewById(R.id.voip_small_talker);
    voip_small_talker.setVisibility(View.VISIBLE);

    // 挂断按钮
    mRejectButton = (Button) findViewById(R.id.voip_hangup_btn);
    // The hang-up button is relabelled as a cancel button while the call is not yet answered.
    mRejectButton.setText("取消");
    mRejectButton.setOnClickListener(this);

    phone_head = (ImageView) findViewById(R.id.voip_avatar_small);
    phone_name = (TextView) findViewById(R.id.voip_avatar_small_name);
    voip_avatar_small_tips = (TextView) findViewById(R.id.voip_avatar_small_tips);
    voip_avatar_small_tips.setText("正在等待对方接收邀请..");

    phone = BaseEngine.getPhoneCall(handleID);
    number = phone.getNumber();
    Logger.v(TAG, "被叫号码:" + number);

    if (myReceiver == null) {
      myReceiver = new CalloutActivity$MyReceiver(this);
    }
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.ralmenix.talkback.action.phone");
    filter.addAction("com.ralmenix.talkback.action.IM_DATA_RESULT");
    // Registered before queryIMData so the profile reply has a listener; unregistered in
    // onDestroy.
    registerReceiver(myReceiver, filter);
    // 发送广播，请求资料
    queryIMData(this.number);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.voip_hangup_btn: {
      // 关闭按钮被点击后设为不可用状态，免得反复点击
      v.setEnabled(false);

      // The activity is not finished here; the receiver finishes it on cmd 20 or 13.
      BaseEngine.triggerRejectcall(handleID);

      handler.sendEmptyMessage(MSG_AUTO_REJECT);
      break;
    }

    }

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Back, home and menu are consumed so the waiting screen cannot be left with them.
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU) {

      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  Handler getHandler() {
    return handler;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // The surface callbacks only log and change no state.
    Log.v(TAG, "surfaceChanged width=" + width + ";height=" + height);

  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    Log.v(TAG, "surfaceCreated ");
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    Log.v(TAG, "surfaceDestroyed ");
  }

  /**
   * Java runs field initialisers before the constructor body whatever their position, so handler
   * exists before onCreate and onDestroy use it.
   */
  Handler handler = new CalloutActivity$1(this);

}
