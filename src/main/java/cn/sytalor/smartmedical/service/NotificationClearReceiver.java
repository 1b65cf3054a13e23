package cn.sytalor.smartmedical.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * CLEAR_ALL_NOTIFICATION (the main screen comes to the front): clears every message notification.
 */
public class NotificationClearReceiver extends BroadcastReceiver {
    private final BaseService service;

    public NotificationClearReceiver(BaseService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.cancelAllNotifications();
    }
}
