/*
 * Handler that CalloutActivity keeps for its message codes; its switch has no cases, so any
 * message sent to it is dropped.
 */
package com.ralmenix.iit.activity.call;

import android.os.Handler;
import android.os.Message;

class CalloutActivity$1 extends Handler {
  
  final CalloutActivity activity;
  
  CalloutActivity$1(CalloutActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message msg) {
    
    switch (msg.what) {
    
    }
  }
  
}
