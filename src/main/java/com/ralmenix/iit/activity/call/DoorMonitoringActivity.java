package com.ralmenix.iit.activity.call;

import android.os.Bundle;
import android.view.View;

/**
 * Watching a door unit's camera (CallInfo.showDoorMonitoring): the door talk screen without
 * answering; the talkback ends a monitoring by itself after a while.
 */
public class DoorMonitoringActivity extends DoorTalkActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!isFinishing()) {
      answerButton.setVisibility(View.GONE);
      doorTips.setText("门口监视");
    }
  }
}
