/*
 * Posts and cancels system notifications through one lazily created manager. The notify methods
 * build a Notification with createNotification or createNotificationUseIntent and post it under
 * info.notifyId, so a later post with the same id replaces the earlier one. The alert flag chooses
 * between a vibrating, default-sound notification on a high-importance channel and a silent one on
 * a minimum-importance channel. On Android 8.0 and later the channel is registered each time a
 * notification is built. Static helpers open the app's settings page and report whether
 * notifications are enabled.
 */
package cn.sytalor.system.resource.function;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.sytalor.system.resource.AppSrKit;
import cn.sytalor.system.resource.bean.NotificationInfo;

public class SrNotificationManager {

    private static volatile SrNotificationManager sInstance;
    /**
     * Fetched once from the application; the notify and cancel methods skip their work when it is
     * null.
     */
    private NotificationManager mNotificationManager;

    /**
     * Reads the Application from AppSrKit on first use.
     */
    private SrNotificationManager() {
        mNotificationManager = (NotificationManager) AppSrKit.getInstance().getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static SrNotificationManager obtainInstance() {
        if (sInstance == null) {
            synchronized (SrNotificationManager.class) {
                if (sInstance == null) {
                    sInstance = new SrNotificationManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 发送通知
     *
     * @param alert   是否振动并提醒
     */
    public synchronized void notify(boolean alert, @DrawableRes int smallIcon, String title, String content, @NonNull PendingIntent intent, @NonNull NotificationInfo info) {
        if (mNotificationManager != null) {
            try {
                mNotificationManager.notify(info.notifyId, createNotification(alert, smallIcon, title, content, intent, info));
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Same as the six-argument notify with alert set to true.
     */
    public synchronized void notify(@DrawableRes int smallIcon, String title, String content, @NonNull PendingIntent intent, @NonNull NotificationInfo info) {
        notify(true, smallIcon, title, content, intent, info);
    }

    /**
     * Like notify, but takes a plain Intent, which createNotificationUseIntent wraps into a
     * PendingIntent.
     */
    public synchronized void notifyUseIntent(boolean alert, @DrawableRes int smallIcon, String title, String content, @NonNull Intent intent, @NonNull NotificationInfo info) {
        if (mNotificationManager != null) {
            try {
                mNotificationManager.notify(info.notifyId, createNotificationUseIntent(alert, smallIcon, title, content, intent, info));
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    public synchronized void notifyUseIntent(@DrawableRes int smallIcon, String title, String content, @NonNull Intent intent, @NonNull NotificationInfo info) {
        notifyUseIntent(true, smallIcon, title, content, intent, info);
    }

    /**
     * 创建通知
     * <p>
     * android 8.0适配：同时注册通知渠道
     */

    public Notification createNotification(boolean alert, @DrawableRes int smallIcon, String title, String content, @Nullable PendingIntent intent, @NonNull NotificationInfo info) {
        if (alert) {
            SrVibrateManager.obtainInstance().vibrate(100);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppSrKit.getInstance().getApplication())
                .setAutoCancel(true)
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(AppSrKit.getInstance().getApplication().getResources(), smallIcon))
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content);
        if (alert) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        } else {
            // Silent path: a zero vibration pattern, lights off, no sound, no defaults, and
            // alert-once so that updates under the same notifyId do not alert again.
            builder.setVibrate(new long[]{0}).setLights(0, 0, 0).setSound(null).setDefaults(0).setOnlyAlertOnce(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  // 将notification进行分组，比方说消息和订阅内容进行分离
            // Every notification shares the group key "group", and none is a summary.
            builder.setGroupSummary(false).setGroup("group");
        }
        if (intent != null) {
            builder.setContentIntent(intent);
        }
        Notification notification = null;
        // From Android 8.0 the channel's importance, not the builder settings, decides how the
        // notification alerts. Registering an existing channelId again does not change its
        // importance. An id first registered with alert true stays high-importance for later
        // silent calls, and the reverse holds too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel;
            if (alert) {
                channel = new NotificationChannel(info.channelId, info.channelName, NotificationManager.IMPORTANCE_HIGH);
            } else {
                channel = new NotificationChannel(info.channelId, info.channelName, NotificationManager.IMPORTANCE_MIN);

                channel.enableLights(false);
                channel.setVibrationPattern(null);
                channel.setSound(null, null);
                channel.enableVibration(false);
            }
            // The channel id must be set for the notification to show on 8.0 and later. The
            // channel itself is registered right after this, before the caller posts.
            notification = builder.setChannelId(info.channelId).build();
            mNotificationManager.createNotificationChannel(channel);
        } else {
            notification = builder.build();
        }
        return notification;
    }

    /**
     * Same as the six-argument version with alert set to true.
     */
    public Notification createNotification(@DrawableRes int smallIcon, String title, String content, @Nullable PendingIntent intent, @NonNull NotificationInfo info) {
        return createNotification(true, smallIcon, title, content, intent, info);
    }

    /**
     * Builds the notification as createNotification does, except that a non-null intent is wrapped
     * in a new activity PendingIntent.
     */
    public Notification createNotificationUseIntent(boolean alert, @DrawableRes int smallIcon, String title, String content, @Nullable Intent intent, @NonNull NotificationInfo info) {
        if (alert) {
            SrVibrateManager.obtainInstance().vibrate(100);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppSrKit.getInstance().getApplication())
                .setAutoCancel(true)
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(AppSrKit.getInstance().getApplication().getResources(), smallIcon))
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content);
        if (alert) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        } else {
            builder.setVibrate(new long[]{0}).setLights(0, 0, 0).setSound(null).setDefaults(0).setOnlyAlertOnce(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  // 将notification进行分组，比方说消息和订阅内容进行分离
            builder.setGroupSummary(false).setGroup("group");
        }
        if (intent != null) {
            // The request code is the current time truncated to int. Notifications built in
            // different milliseconds therefore get separate PendingIntents instead of sharing one
            // whose extras FLAG_UPDATE_CURRENT would overwrite. FLAG_IMMUTABLE exists from Android
            // 6.0.
            PendingIntent pendingIntent = PendingIntent.getActivity(AppSrKit.getInstance().getApplication(), (int) System.currentTimeMillis(), intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel;
            if (alert) {
                channel = new NotificationChannel(info.channelId, info.channelName, NotificationManager.IMPORTANCE_HIGH);
            } else {
                channel = new NotificationChannel(info.channelId, info.channelName, NotificationManager.IMPORTANCE_MIN);

                channel.enableLights(false);
                channel.setVibrationPattern(null);
                channel.setSound(null, null);
                channel.enableVibration(false);
            }
            notification = builder.setChannelId(info.channelId).build();
            mNotificationManager.createNotificationChannel(channel);
        } else {
            notification = builder.build();
        }
        return notification;
    }

    public Notification createNotificationUseIntent(@DrawableRes int smallIcon, String title, String content, @Nullable Intent intent, @NonNull NotificationInfo info) {
        return createNotificationUseIntent(true, smallIcon, title, content, intent, info);
    }

    /**
     * 取消所有Manager创建的Notification
     */
    public void cancelAll() {
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
    }

    /**
     * 取消指定的id的Notification
     */
    public void cancel(int notifyId) {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(notifyId);
        }
    }

    /**
     * 跳转至应用详情设置界面
     */
    public static void jumpOpenNotificationSetting(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", AppSrKit.getInstance().getApplication().getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * 返回当前通知栏权限是否已经开启
     */
    public static boolean isNotificationEnabled() {
        // Below Android 4.4 no check is made, and notifications are reported as enabled.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            return NotificationManagerCompat.from(AppSrKit.getInstance().getApplication()).areNotificationsEnabled();
        }
        return true;
    }
}
