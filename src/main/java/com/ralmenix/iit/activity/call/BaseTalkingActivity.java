/*
 * Supplies the shared base for the incoming and outgoing call screens. onCreate reads a call
 * handle from the launching intent and looks the call up in BaseEngine. It closes the screen if
 * the handle is negative or the call is missing or idle. The number, call type and direction it
 * copies from the call are later packed by notifyIMEndCall into an end-of-call broadcast, with the
 * duration measured from beginDate. queryIMData asks for the peer's profile by broadcast, and
 * subclasses show the answer through setHeadImage; subclasses must also supply getHandler and
 * reuse the key blocking and the hang-up reason toasts.
 */
package com.ralmenix.iit.activity.call;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;

import com.ralmenix.iit.base.BaseEngine;
import com.ralmenix.iit.base.PhoneCall;
import com.ralmenix.iit.base.PhoneCall.TalkBackType;
import com.ralmenix.talkback.utils.Logger;

/**
 * 视频通话，发出，接收公用 <br/>
 * 接收电话时 isIncomming = true <br/>
 * 打出电话时 isIncomming = false <br/>
 */
public abstract class BaseTalkingActivity extends Activity implements View.OnClickListener {

  protected static final String TAG = "BaseTalkingActivity";

  /**
   * Static, so one value is shared by every call screen in the process.
   */
  protected static boolean mDTMFToneEnabled = false;

  /**
   * Call handle taken from the launching intent; the engine calls and broadcast filters in the
   * call screens are keyed by a handle like this one.
   */
  protected int handleID;

  protected Context mContext;

  protected PopupWindow mPopupWindow;

  protected LayoutInflater mInflater;

  protected Dialog mNewCallinDialog = null;

  protected AlertDialog voice2videoDialog = null;

  protected Dialog tipsDialog = null;

  protected Dialog keepCallListDialog = null;

  /**
   * Message codes for the Handler returned by getHandler; CalloutActivity posts MSG_AUTO_REJECT
   * when the call is cancelled or the screen is destroyed.
   */
  public static final int PLAY_TONE = 1;

  public static final int MSG_AUTO_REJECT = 2;

  public static final int MSG_DELAY_CLOSE_TIPS = 3;

  public static final int MSG_SNAP_SHOT = 4;

  protected View keyboardView;

  protected EditText show_num;

  protected ImageButton button0;

  protected ImageButton button1;

  protected ImageButton button2;

  protected ImageButton button3;

  protected ImageButton button4;

  protected ImageButton button5;

  protected ImageButton button6;

  protected ImageButton button7;

  protected ImageButton button8;

  protected ImageButton button9;

  protected ImageButton button_star;

  protected ImageButton button_wall;

  /**
   * Filled in onCreate from the PhoneCall and read by notifyIMEndCall; if onCreate returns early
   * they keep these defaults.
   */
  String number = "";
  TalkBackType talkbackType = TalkBackType.VOICE_TALK;
  boolean isIncomming = false;

  /**
   * Set when the instance is constructed, before onCreate, so the reported duration includes the
   * time spent ringing.
   */
  protected long beginDate = System.currentTimeMillis();

  @SuppressLint("NewApi")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();
    if (bundle != null) {
      // A missing handleID key yields 0, which passes the negative check below and is looked up
      // like any other handle.
      handleID = bundle.getInt("handleID");
    }

    if (handleID < 0) {
      finish();
      return;
    } else {
      PhoneCall phone = BaseEngine.getPhoneCall(handleID);
      // An idle call has already ended, so there is nothing for this screen to show.
      if (phone == null || phone.getState().isIdle()) {
        finish();
        return;
      } else {
        number = phone.getNumber();
        talkbackType = phone.getTalkbackType();
        isIncomming = phone.isIncoming();
        mContext = this;
      }
    }


  }

  /** 展示断连原因 */
  protected void showCalloffReason(String calloffReason) {

    // Null and a peer cancel show nothing, and any reason not matched below is also silent.
    if (calloffReason == null || "PEER_CANCEL".equals(calloffReason)) {
      return;
    }

    // PEER_BYE and 603 share one message, while 404, 480 and 486 each map to their own string
    // resource.
    if ("PEER_BYE".equals(calloffReason) || "603".equals(calloffReason)) {
      Toast.makeText(getApplicationContext(), getResources().getString(R.string.calloff_reason_peer_bye),
          Toast.LENGTH_LONG).show();

    } else if ("404".equals(calloffReason)) {
      Toast.makeText(getApplicationContext(), getResources().getString(R.string.calloff_reason_not_found),
          Toast.LENGTH_LONG).show();

    } else if ("480".equals(calloffReason)) {
      Toast.makeText(getApplicationContext(),
          getResources().getString(R.string.calloff_reason_temporarily_unavailable), Toast.LENGTH_LONG).show();

    } else if ("486".equals(calloffReason)) {
      Toast.makeText(getApplicationContext(), getResources().getString(R.string.calloff_reason_busy),
          Toast.LENGTH_LONG).show();
    }

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    Logger.d(TAG, "you press " + keyCode);
    // Returning true consumes these keys so the call screen cannot be dismissed with them while a
    // call is shown.
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU) {

      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  /**
   * 发送广播，查询资料
   */
  public void queryIMData(String _number){
    Intent i = new Intent();
		i.setAction("com.ralmenix.talkback.action.IM_DATA_QUERY");
		i.putExtra("number", _number);	
		// Limiting the broadcast to this app's package keeps the query inside the app; the answer
		// comes back as an IM_DATA_RESULT broadcast that the subclasses' receivers handle.
		i.setPackage(getPackageName());
		sendBroadcast(i);
		Logger.i(TAG, "发送广播查询资料"+_number);
  }
  /**
   * 设置头像
   */
  public void setHeadImage(ImageView imageView, String logoUrl) {
    // A null or empty URL falls back to the default avatar drawable.
    if (!TextUtils.isEmpty(logoUrl)) {
      ImageLoader.loadImage(imageView, logoUrl);
    } else {
      imageView.setImageResource(R.drawable.user_default);
    }}
    /** 通知IM，通话结束广播 */
  	protected void notifyIMEndCall(boolean calloffReason){

  		Logger.d(TAG, "通知IM通话结束");
  		Logger.v(TAG, "number:"+number);
  		Logger.v(TAG, "talkbackType:"+talkbackType);
  		Logger.v(TAG, "isIncomming:"+isIncomming);
  		// Whole seconds, truncated: a begin at 10,000 ms and an end at 75,500 ms gives 65,500 /
  		// 1000 = 65.
  		int duration = (int) ((System.currentTimeMillis()-beginDate)/1000);
  		Logger.v(TAG, "duration:"+duration);
  		Intent i = new Intent();
  		i.setAction("com.ralmenix.talkback.action.IM_CALL_END");
  		i.putExtra("number", number);
  		// Encoded as 1 for a video call and 2 for any other type.
  		i.putExtra("talkbackType", talkbackType == TalkBackType.VIDEO_TALK ? 1:2);
  		i.putExtra("isIncoming", isIncomming);
  		// The boolean parameter travels under calloffReason and the duration under base, so
  		// receivers must read those keys with those types.
  		i.putExtra("calloffReason", calloffReason);
  		i.putExtra("base", duration);
  		i.setPackage(getPackageName());
  		sendBroadcast(i);
  	}

  /**
   * Returns the Handler a subclass uses for the message codes above; CallinActivity returns null.
   */
  abstract Handler getHandler();
}
