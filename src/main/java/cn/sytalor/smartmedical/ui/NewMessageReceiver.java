package cn.sytalor.smartmedical.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the unread-message count (the "counter" extra) on the main screen's home button.
 */
public class NewMessageReceiver extends BroadcastReceiver {

    private final MainActivity activity;

    public NewMessageReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.homeButton.setCounter(intent.getIntExtra("counter", 0));
    }
}
