/*
 * One ScreenListener owns a single receiver instance and a registered flag, so begin can be called
 * again to swap the listener without registering twice. The receiver forwards the three broadcast
 * actions to whichever listener is current when a broadcast arrives. Once unregisterListener has
 * cleared that listener, broadcasts are dropped. unregisterListener undoes the registration that
 * begin made on the same context.
 */
package com.jalnerex.ehealth.user.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * Reports screen on/off and unlock (user present) through ScreenStateListener. begin registers a
 * receiver and reports the current screen state at once; unregisterListener stops it.
 */
public class ScreenListener {

    private final Context mContext;
    private final ScreenBroadcastReceiver mScreenReceiver = new ScreenBroadcastReceiver();
    private ScreenStateListener mScreenStateListener;
    /**
     * Tracks whether mScreenReceiver is currently registered with mContext, so that registering
     * and unregistering each happen at most once per begin/unregisterListener pair.
     */
    private boolean registered;

    public ScreenListener(Context context) {
        mContext = context;
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that arrives after unregisterListener has cleared the listener, or after
            // begin was called with null, is ignored.
            if (mScreenStateListener == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mScreenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mScreenStateListener.onUserPresent();
            }
        }
    }

    public void begin(ScreenStateListener listener) {
        mScreenStateListener = listener;
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // Only the first begin after construction, or after unregisterListener, registers the
            // receiver; later calls just replace the listener.
            mContext.registerReceiver(mScreenReceiver, filter);
            registered = true;
        }
        PowerManager manager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (manager != null && listener != null) {
            // isInteractive gives the state at the moment of the call, so the listener learns at
            // once whether the screen is on instead of waiting for the next broadcast; a null
            // listener skips this step.
            if (manager.isInteractive()) {
                listener.onScreenOn();
            } else {
                listener.onScreenOff();
            }
        }
    }

    public void unregisterListener() {
        if (registered) {
            mContext.unregisterReceiver(mScreenReceiver);
            registered = false;
        }
        mScreenStateListener = null;
    }
}
