/*
 * Shows a door unit's call and turns the talkback's phone broadcasts for this call's handle into
 * screen changes. onCreate creates the media for the handle at once, but the media is prepared and
 * started only when a broadcast reports that the talk began. The receiver is registered in
 * onCreate and removed in onDestroy. The buttons become BaseEngine triggers for answer, open lock
 * and reject, and their outcomes come back as broadcasts. DoorMonitoringActivity reuses this whole
 * flow with the answer button hidden.
 */
package com.ralmenix.iit.activity.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.smartmedical.R;

import com.ralmenix.iit.base.BaseEngine;
import com.ralmenix.iit.base.PhoneCall;

/**
 * A door unit's call (CallInfo.showDoorTalk): the door's video, answer while it rings, open the
 * door, hang up. The talkback's phone broadcasts drive it: cmd 1 the talk started (media on),
 * 3 the door's answer to opening, 2 and 20 the call ended.
 */
public class DoorTalkActivity extends BaseTalkingActivity {

  /**
   * Protected so DoorMonitoringActivity can hide the answer button and change the tip once
   * super.onCreate has run.
   */
  protected LinearLayout doorVideo;
  protected TextView doorTips;
  protected Button answerButton;
  private BroadcastReceiver receiver;
  /**
   * Set on the first cmd 1 so the media is prepared and started only once per screen; it is also
   * passed to notifyIMEndCall when cmd 2 arrives.
   */
  private boolean mediaStarted = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The base onCreate may already have finished the activity. Returning here leaves receiver
    // null, and onDestroy checks for that.
    if (isFinishing()) {
      return;
    }
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    setContentView(R.layout.door_talk);
    ((TextView) findViewById(R.id.door_name)).setText(number);
    doorTips = (TextView) findViewById(R.id.door_tips);
    doorVideo = (LinearLayout) findViewById(R.id.door_video);
    answerButton = (Button) findViewById(R.id.door_answer_btn);
    answerButton.setOnClickListener(this);
    findViewById(R.id.door_open_btn).setOnClickListener(this);
    findViewById(R.id.door_hangup_btn).setOnClickListener(this);
    // A ringing call shows the answer button and a calling tip. In any other state the talk is
    // still connecting and there is nothing to answer.
    boolean ringing = BaseEngine.getPhoneCall(handleID).getState().isRinging();
    answerButton.setVisibility(ringing ? View.VISIBLE : View.GONE);
    doorTips.setText(ringing ? "门口机呼叫中…" : "正在连接门口机…");
    BaseEngine.mediaCreate(handleID);

    receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // An intent without a handleID extra defaults to this screen's handle and is handled. An
        // intent for another handle is ignored.
        if (intent.getIntExtra("handleID", handleID) != handleID) {
          return;
        }
        int cmd = intent.getIntExtra("cmd", -1);
        if (cmd == 1) {
          answerButton.setVisibility(View.GONE);
          doorTips.setText("通话中");
          startMedia();
        } else if (cmd == 3) {
          // A resultCode of 0 means the door opened. Any other value, including the -1 used when
          // the extra is missing, shows failure.
          Toast.makeText(getApplicationContext(), intent.getIntExtra("resultCode", -1) == 0 ? "开锁成功" : "开锁失败",
              Toast.LENGTH_SHORT).show();
        } else if (cmd == 2) {
          notifyIMEndCall(mediaStarted);
          showCalloffReason(intent.getStringExtra("calloffReason"));
        } else if (cmd == 20 || cmd == 14) {
          finish();
        }
      }
    };
    registerReceiver(receiver, new IntentFilter("com.ralmenix.talkback.action.phone"));
  }

  private void startMedia() {
    if (mediaStarted) {
      return;
    }
    mediaStarted = true;
    // The order is: prepare the media, bind the remote video to the doorVideo layout, then start
    // it.
    BaseEngine.mediaPrepare(handleID);
    BaseEngine.mediaSetRemotePreview(handleID, doorVideo);
    BaseEngine.mediaStart(handleID);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.door_answer_btn) {
      // Disabled so a second tap cannot trigger the answer twice. The open button stays enabled so
      // the lock can be asked for again.
      v.setEnabled(false);
      BaseEngine.triggerAnswerCall(handleID);
    } else if (id == R.id.door_open_btn) {
      BaseEngine.triggerOpenLock(handleID);
    } else if (id == R.id.door_hangup_btn) {
      v.setEnabled(false);
      BaseEngine.triggerRejectcall(handleID);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when onCreate returned early; in that case nothing was registered.
    if (receiver != null) {
      unregisterReceiver(receiver);
    }
  }

  @Override
  Handler getHandler() {
    return null;
  }
}
