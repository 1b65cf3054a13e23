/*
 * Listens for changes in the phone's regular call state, records the latest state and forwards
 * only ringing events to an IPhoneCallEvent callback. The constructor registers this listener with
 * TelephonyManager, so building an instance starts the updates. isWorking reports from the
 * recorded state whether a phone call is ringing or active. Private helpers can show an overlay
 * across the top third of the screen naming the caller and remove it, with closePopup guarding
 * against a popup that is not showing.
 */
package com.ralmenix.vdoor.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmenix.vdoor.R;
import com.ralmenix.vdoor.call.interfaces.IPhoneCallEvent;
import com.ralmenix.vdoor.util.VdLog;
import com.ralmenix.vdoortr.managers.PublicManager;

/**
 * 来电管理
 */
public class PhoneManager extends PhoneStateListener {
    private Context mContext;
    private IPhoneCallEvent mPhoneCallEvent;
    /**
     * Starts idle and is overwritten by every callback, so isWorking always reflects the last
     * reported state.
     */
    private int mPhoneState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Only read when the popup text is built; nothing in this class assigns it.
     */
    private String callNumber = null;

    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager mWindowManager;
    private View mPopupView;

    public PhoneManager(Context c, IPhoneCallEvent listener) {
        this.mContext = c;
        this.mPhoneCallEvent = listener;
        initListener();
    }

    private void initListener() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Registration is skipped when the telephony service is missing, and then no state changes
        // ever arrive.
        if (tm != null)
            tm.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        VdLog.i("Incoming telephone call event, state=" + state + ", number=" + incomingNumber);
        // State is recorded before the switch, so idle and off-hook updates also change isWorking
        // even though they are not forwarded.
        mPhoneState = state;
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE://电话空闲状态，即挂机状态，或没有电话时候的状态
                break;
            case TelephonyManager.CALL_STATE_RINGING://电话铃响状态，即来电时候的状态
                // The callback is optional; with none set, ringing only updates the recorded
                // state.
                if (mPhoneCallEvent != null)
                    mPhoneCallEvent.onPhoneCallEvent(state, incomingNumber);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK://电话摘机状态，即通话状态
                break;
        }
    }

    public boolean isWorking() {
        // True for both ringing and off-hook, so a call that is ringing but not yet answered
        // counts as working.
        return mPhoneState != TelephonyManager.CALL_STATE_IDLE;
    }

    private void onCallRinging(String number) {
        VdLog.i("The telephone call " + number + " is a door call");
        callinPopup();
    }

    private void callinPopup() {
        mPopupView = ((LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_call_incoming_layout, null);
        TextView text = (TextView) mPopupView.findViewById(R.id.call_name_textview);
        ImageView closeButton = (ImageView) mPopupView.findViewById(R.id.close_button);
        text.setText(PublicManager.getManager().getNameByCode(callNumber));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopup();
            }
        });
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        // A phone-level overlay window that floats over other apps; the flags keep the screen on,
        // show it over the lock screen and let touches outside it reach the app below without the
        // popup taking focus.
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        mLayoutParams.format = PixelFormat.RGBX_8888;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;

        mLayoutParams.gravity = Gravity.TOP;
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;
        mLayoutParams.width = screenWidth;
        // Height is a third of the screen with integer division: a 1920 pixel tall screen gives a
        // 640 pixel popup, full width, pinned to the top.
        mLayoutParams.height = (screenHeight / 3);
        VdLog.i("height = " + mLayoutParams.height + ", width = " + mLayoutParams.width);
        mWindowManager.addView(mPopupView, mLayoutParams);
    }

    private void closePopup() {
        // Both references are needed to remove the view; clearing them afterwards makes a second
        // close do nothing.
        if (mWindowManager != null && mPopupView != null) {
            mWindowManager.removeView(mPopupView);
            mWindowManager = null;
            mPopupView = null;
        }
    }

    private void onCallOffHook(String number) {
        VdLog.i("The telephone door call is answered.");
        closePopup();
    }

    private void onCallIdle() {
        closePopup();
    }
}
