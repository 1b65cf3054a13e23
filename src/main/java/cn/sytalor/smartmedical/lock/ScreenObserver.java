/*
 * Registers one broadcast receiver for screen-on, screen-off and user-present, and forwards each
 * to a single listener. requestScreenStateUpdate must come before stopScreenStateUpdate. The stop
 * call unregisters only while a listener is held, so a second stop does nothing.
 */
package cn.sytalor.smartmedical.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a screen when the display goes on or off and when the user unlocks the phone.
 */
public class ScreenObserver {

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private final Context context;
    private ScreenStateListener listener;
    /**
     * Dispatches on the action string; any other action is ignored.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent();
            }
        }
    };

    public ScreenObserver(Context context) {
        this.context = context;
    }

    /**
     * Replaces any earlier listener, then registers the receiver. Screen-on and screen-off
     * broadcasts reach only receivers registered in code, so a manifest entry would not do.
     */
    public void requestScreenStateUpdate(ScreenStateListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    public void stopScreenStateUpdate() {
        if (listener != null) {
            // A non-null listener serves as the registered flag; unregistering a receiver that is
            // not registered throws IllegalArgumentException.
            context.unregisterReceiver(receiver);
            listener = null;
        }
    }
}
