/*
 * Receives broadcasts for the outgoing-call screen and applies them to the CalloutActivity it
 * holds. A profile result fills in the callee's name and avatar. Other actions are call events,
 * dropped unless their handleID matches the screen's, then dispatched on cmd: ringing starts the
 * media, a hang-up notifies IM and shows the reason, and two close commands finish the screen.
 */
package com.ralmenix.iit.activity.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralmenix.iit.base.BaseEngine;
import com.ralmenix.talkback.utils.Logger;

class CalloutActivity$MyReceiver extends BroadcastReceiver {
  
  final CalloutActivity activity;
  
  CalloutActivity$MyReceiver(CalloutActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.v("CalloutActivity", "OnReceive 获取广播消息");

    if ("com.ralmenix.talkback.action.IM_DATA_RESULT".equals(intent
        .getAction())) {
      // 获取资料
      Bundle extras = intent.getExtras();
      String nickName = extras.getString("nickName");
      String logoUrl = extras.getString("logoUrl");
      Logger.d("CalloutActivity", "nickName	:" + nickName);
      Logger.d("CalloutActivity", "logo		:" + logoUrl);
      activity.phone_name.setText(nickName);
      activity.setHeadImage(activity.phone_head, logoUrl);
    } else {
      
      Bundle extras = intent.getExtras();
      
      int _handleID = extras.getInt("handleID");
      // 过滤广播是不是属于本handleID,其他广播淘汰
      if (_handleID != activity.handleID) {
        return;
      }
      
      int cmd = extras.getInt("cmd");
      // Media for this handle was created in CalloutActivity.onCreate; on ringing it is prepared
      // and then started, in that order.
      if (cmd == 12) {
        // 振铃
        Log.i("CalloutActivity", "-----------alex----------   振铃");
        BaseEngine.mediaPrepare(activity.handleID);
        BaseEngine.mediaStart(activity.handleID);
        
      } else if (cmd == 2) {
        // 挂机
        Log.i("CalloutActivity", "-----------alex----------   挂机");
        activity.notifyIMEndCall(false);
        // The screen stays open after a hang-up; it finishes only on cmd 20 or 13, and other cmd
        // values are ignored.
        activity.showCalloffReason(extras.getString("calloffReason"));
        
      } else if (cmd == 20) {
        // 关闭
        Log.i("CalloutActivity", "-----------alex----------   关闭");
        activity.finish();
        
      } else if (cmd == 13) {
        Log.i("CalloutActivity", "-----------alex----------   关闭");
        activity.finish();
      }
    }
    
  }
  
}
