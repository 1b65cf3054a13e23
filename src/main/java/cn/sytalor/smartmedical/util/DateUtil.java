package cn.sytalor.smartmedical.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as the message screens show them.
 */
public class DateUtil {

    /** A time in milliseconds as "yyyy-MM-dd HH:mm". */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /** Cancels the notification shown under the id. */
    public static void cancelAlarm(int id) {
        ((android.app.NotificationManager) cn.sytalor.smartmedical.SmartMedicalApplication.getInstance()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).cancel(id);
    }
}
