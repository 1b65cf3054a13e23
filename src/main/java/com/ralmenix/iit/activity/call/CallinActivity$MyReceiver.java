/*
 * Receives broadcasts for the incoming-call screen and applies them to the CallinActivity it
 * holds. A profile result sets the caller's name and avatar. Any other action is treated as a call
 * event, dropped unless its handleID matches the screen's, and then dispatched on its cmd value.
 */
package com.ralmenix.iit.activity.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralmenix.talkback.utils.Logger;

class CallinActivity$MyReceiver extends BroadcastReceiver {
  
  final CallinActivity activity;
  
  CallinActivity$MyReceiver(CallinActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.v("CallinActivity", "OnReceive 获取广播消息");
    // Registered without a Handler, onReceive runs on the main thread, so the views can be updated
    // directly.
    if ("com.ralmenix.talkback.action.IM_DATA_RESULT".equals(intent.getAction())) {
      Bundle extras = intent.getExtras();
      String nickName = extras.getString("nickName");
      String logoUrl = extras.getString("logoUrl");
      Logger.d("CallinActivity", "nickName	:" + nickName);
      Logger.d("CallinActivity", "logo		:" + logoUrl);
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
      
      // cmd 2 reports the end of the call to IM and shows a reason but leaves the screen open;
      // only cmd 20 or 13 closes it, and any other value is ignored.
      if (cmd == 2) {
        // 挂机
        Log.i("CallinActivity", "-----------alex----------   挂机");
        activity.notifyIMEndCall(false);
        activity.showCalloffReason(extras
            .getString("calloffReason"));
        
      } else if (cmd == 20) {
        // 关闭
        Log.i("CallinActivity", "-----------alex----------   关闭");
        activity.finish();
        
      } else if (cmd == 13) {
        Log.i("CallinActivity", "-----------alex----------   关闭");
        activity.finish();
      }
      
    }
  }
  
}
