/*
 * Builds and posts system notifications through a lazily created singleton that caches the
 * NotificationManager fetched once in its constructor. notify() delegates to the five-argument
 * createNotification, which vibrates for 100 ms. notify() then posts under the NotificationEnum's
 * id, so a newer notification of the same type replaces the older one. On Android 8.0 and later,
 * every build also registers the enum's channel before returning. The static helpers open the
 * app's system settings page and report whether notifications are enabled.
 */
package com.jalnerex.ehealth.user.manager;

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

import com.jalnerex.ehealth.user.UserApp;
import com.jalnerex.ehealth.user.enums.NotificationEnum;

public class CommNotificationManager {

    /**
     * volatile backs the double-checked locking in obtainInstance, so no thread can see a
     * half-built instance.
     */
    private static volatile CommNotificationManager sInstance;

    /**
     * Can be null if the service lookup fails; notify, cancelAll and cancel then do nothing.
     */
    private NotificationManager mNotificationManager;

    private CommNotificationManager() {
        mNotificationManager = (NotificationManager) UserApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static CommNotificationManager obtainInstance() {
        if (sInstance == null) {
            synchronized (CommNotificationManager.class) {
                if (sInstance == null) {
                    sInstance = new CommNotificationManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 发送一个通知
     *
     * @param smallIcon 小图标
     * @param title     标题
     * @param content   内容
     * @param intent    点击通知后的跳转页
     * @param type      类型
     */
    public synchronized void notify(@DrawableRes int smallIcon, String title, String content, @NonNull Intent intent,
                                    @NonNull NotificationEnum type) {
        if (mNotificationManager != null) {
            mNotificationManager.notify(type.getNotificationId(), createNotification(smallIcon, title, content, intent, type));
        }
    }

    /**
     * 创建通知对象
     *
     * @param singleVibrate 是否有振动
     * @param smallIcon     小图标
     * @param title         标题
     * @param content       内容
     * @param intent        点击通知后的跳转页，没有传null
     * @param type          类型
     * @param isSilent      通知声音静音
     */
    public Notification createNotification(boolean singleVibrate, @DrawableRes int smallIcon, String title, String content,
                                           @Nullable Intent intent, @NonNull NotificationEnum type, boolean isSilent) {
        // The vibration happens while the notification is being built, even if the caller never
        // posts it.
        if (singleVibrate) {
            CommVibrateManager.obtainInstance().vibrate(100);
        }
        // 创建builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(UserApp.getInstance())
                // 设置点击后消失
                .setAutoCancel(true)
                // 设置小图标
                .setSmallIcon(smallIcon)
                // 设置大图标
                .setLargeIcon(BitmapFactory.decodeResource(UserApp.getInstance().getResources(), smallIcon))
                // 设置标题
                .setContentTitle(title)
                // 设置内容
                .setContentText(content)
                // 设置标题栏显示
                .setTicker(content)
                // 设置默认提醒方式
                .setDefaults(Notification.DEFAULT_ALL);
        // The silent branch must end with setDefaults(0), because DEFAULT_ALL set above would
        // otherwise bring back the default sound, vibration and lights. The empty pattern {0}
        // replaces any vibration pattern.
        if (isSilent) {
            //设置静音
            try {
                //清除振动
                builder.setVibrate(null);
                //设置一个空振动
                long[] p = {0L};
                builder.setVibrate(p);
                //静音
                builder.setSound(null);
                //闪光
                builder.setLights(0, 0, 0);
                builder.setDefaults(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The request code is the current time cut to an int. Successive PendingIntents for equal
        // intents therefore usually stay separate, instead of one replacing the other's extras
        // under FLAG_UPDATE_CURRENT. Without an intent, tapping only dismisses the notification,
        // through auto-cancel.
        if (intent != null) {
            // 设置点击跳转
            builder.setContentIntent(PendingIntent.getActivity(
                    UserApp.getInstance(),
                    (int) System.currentTimeMillis(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            ));
        }
        Notification notification;
        // 以 Android 8.0 为例区分处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel;
            // Android keeps the importance a channel was first created with. A silent build for a
            // type whose channel already exists at high importance still posts on that
            // high-importance channel.
            if (!isSilent) {
                channel = new NotificationChannel(type.getChannelId(), type.getChannelName(),
                        NotificationManager.IMPORTANCE_HIGH);
            } else {
                channel = new NotificationChannel(type.getChannelId(), type.getChannelName(),
                        NotificationManager.IMPORTANCE_MIN);
            }
            // 传入 渠道id 参数
            notification = builder.setChannelId(type.getChannelId()).build();
            // 创建渠道
            mNotificationManager.createNotificationChannel(channel);
        } else {
            notification = builder.build();
        }
        return notification;
    }

    /**
     * 创建通知对象
     *
     * @param singleVibrate 是否有振动
     * @param smallIcon     小图标
     * @param title         标题
     * @param content       内容
     * @param intent        点击通知后的跳转页，没有传null
     * @param type          类型
     */
    public Notification createNotification(boolean singleVibrate, @DrawableRes int smallIcon, String title, String content,
                                           @Nullable Intent intent, @NonNull NotificationEnum type) {
        // Same steps as the seven-argument overload with isSilent false, so on Android 8.0 and
        // later the channel is always created with IMPORTANCE_HIGH.
        if (singleVibrate) {
            CommVibrateManager.obtainInstance().vibrate(100);
        }
        // 创建builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(UserApp.getInstance())
                // 设置点击后消失
                .setAutoCancel(true)
                // 设置小图标
                .setSmallIcon(smallIcon)
                // 设置大图标
                .setLargeIcon(BitmapFactory.decodeResource(UserApp.getInstance().getResources(), smallIcon))
                // 设置标题
                .setContentTitle(title)
                // 设置内容
                .setContentText(content)
                // 设置标题栏显示
                .setTicker(content)
                // 设置默认提醒方式
                .setDefaults(Notification.DEFAULT_ALL);

        if (intent != null) {
            // 设置点击跳转
            builder.setContentIntent(PendingIntent.getActivity(
                    UserApp.getInstance(),
                    (int) System.currentTimeMillis(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            ));
        }
        Notification notification;
        // 以 Android 8.0 为例区分处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(type.getChannelId(), type.getChannelName(),
                    NotificationManager.IMPORTANCE_HIGH);
            // 传入 渠道id 参数
            notification = builder.setChannelId(type.getChannelId()).build();
            // 创建渠道
            mNotificationManager.createNotificationChannel(channel);
        } else {
            notification = builder.build();
        }
        return notification;
    }

    /**
     * 创建通知对象
     *
     * @param smallIcon 小图标
     * @param title     标题
     * @param content   内容
     * @param intent    点击通知后的跳转页，没有传null
     * @param type      类型
     */
    public Notification createNotification(@DrawableRes int smallIcon, String title, String content,
                                           @Nullable Intent intent, @NonNull NotificationEnum type) {
        // Always passes true, so every notification posted through notify() also vibrates the
        // device.
        return createNotification(true, smallIcon, title, content, intent, type);
    }


    /**
     * 取消所有通知
     */
    public void cancelAll() {
        // Removes every notification this app has posted, across all types.
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
    }


    /**
     * 取消某个通知
     *
     * @param notificationCode 通知Code
     */
    public void cancel(int notificationCode) {
        // notificationCode must match a NotificationEnum's notification id for a notification
        // posted through notify() to be removed.
        if (mNotificationManager != null) {
            mNotificationManager.cancel(notificationCode);
        }
    }

    /**
     * Opens the app's general details settings page for this package, not a page specific to
     * notifications. It launches the page from the given activity, so that activity must not be
     * null.
     */
    public static void jumpOpenNotificationSetting(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", UserApp.getInstance().getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    public static boolean isNotificationEnabled() {
        // Below KitKat there is no system check, and the method reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return NotificationManagerCompat.from(UserApp.getInstance()).areNotificationsEnabled();
        } else {
            return true;
        }
    }


}
