/*
 * Holds the timing constants for ping, pong timeout and reconnect, plus the alarm action names,
 * and schedules the matching AlarmManager alarms. The reconnect delay is shared static state: each
 * setReconnectAlarm call uses the current delay, then raises it by 2 seconds up to a cap.
 * resetReconnectTime puts it back to the starting value. The action names are built from the
 * application package name when the class loads, so UserApp.getInstance() must already return an
 * instance.
 */
package com.jalnerex.ehealth.user.xmpp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;

import com.jalnerex.ehealth.user.UserApp;

/**
 * 功能描述：对于XMPP的关键常量的定义
 */

public class SmackConnectHelper {

    /** 服务端的周期性检测间隔(默认30秒)*/
    public static final int PING_INTERVAL = 30000;

    /** ping包超时时间 */
    public static final int PACKET_TIMEOUT = 15000;

    /**
     * 15000 × 2 = 30000 ms upper limit for the reconnect delay.
     */
    private static final int RECONNECT_MAXIMUM = PACKET_TIMEOUT * 2;

    /**
     * 15000 × 2 / 3 = 10000 ms starting delay, using integer arithmetic.
     */
    private static final int RECONNECT_AFTER = PACKET_TIMEOUT * 2 / 3;

    public static final String PING_ALARM = UserApp.getInstance().getPackageName() + ".xmpp.PING_ALARM";

    public static final String PONG_TIMEOUT_ALARM = UserApp.getInstance().getPackageName() + ".xmpp.PONG_TIMEOUT_ALARM";
    public static final String RECONNECT_ALARM = UserApp.getInstance().getPackageName() + ".xmpp.RECONNECT_ALARM";


    /**
     * Successive calls wait 10 s, 12 s, 14 s and so on, reaching 30 s on the eleventh call, and
     * stay at 30 s until it is reset.
     */
    public static int mReconnectTimeout = RECONNECT_AFTER;


    public static void setPingAlarm(AlarmManager alarmService, PendingIntent pingAlarmPendingIntent) {
        // From KitKat on, setWindow schedules a single delivery within a 30-second window that
        // opens 30 s from now, and it does not repeat by itself. Older versions use an inexact
        // alarm that repeats every 30 s.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmService.setWindow(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + PING_INTERVAL, PING_INTERVAL, pingAlarmPendingIntent);
        } else {
            alarmService.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + PING_INTERVAL, PING_INTERVAL, pingAlarmPendingIntent);
        }
    }

    public static void setPongTimeOutAlarm(AlarmManager alarmService, PendingIntent pongTimeOutPendingIntent) {
        // One-shot alarm that fires 15 s after now, by wall-clock time, and wakes the device.
        alarmService.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + PACKET_TIMEOUT, pongTimeOutPendingIntent);
    }

    public static void setReconnectAlarm(AlarmManager alarmService, PendingIntent reconnectAlarmPendingIntent) {
        alarmService.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mReconnectTimeout, reconnectAlarmPendingIntent);
        //等待时间变长
        mReconnectTimeout += 2000;
        if (mReconnectTimeout > RECONNECT_MAXIMUM){
            mReconnectTimeout = RECONNECT_MAXIMUM;
        }
    }

    /** 重置重连等待时间 */
    public static void resetReconnectTime() {
        mReconnectTimeout = RECONNECT_AFTER;
    }
}
