/*
 * Shows the update's progress as an ongoing notification, built from the provider's Notification
 * with a RemoteViews layout containing a progress bar. A lazily created singleton posts the
 * notification, sets the bar and reposts it under one fixed id. clear() cancels the notification
 * and drops the singleton. When no provider is set, mNotification stays null and show and update
 * do nothing.
 */
package cn.sytalor.version.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import cn.sytalor.core.AppCoreKit;
import cn.sytalor.core.util.CoreAppInfoUtil;
import cn.sytalor.smartmedical.R;

class VersionUpdateNotificationUtil {
    private final static String TAG = "VersionUpdateNotificationUtil";
    /**
     * One fixed id, so each notify replaces the same notification and cancel removes it.
     */
    private final static int UPDATE_NOTIFY_ID = 9344;
    private static volatile VersionUpdateNotificationUtil sUtil;
    private Notification mNotification;
    private View root;
    private ProgressBar mPb;
    private RemoteViews mRemoteViews;

    private VersionUpdateNotificationUtil() {
        if (AppVersionUpdateKit.getNotificationProvider() != null) {
            mNotification = AppVersionUpdateKit.getNotificationProvider().createNotification();
            mRemoteViews = new RemoteViews(CoreAppInfoUtil.getPackageName(), R.layout.notification_update_app);
            mNotification.contentView = mRemoteViews;
        }
        if (mNotification != null) {
            // Assignment replaces any flags the provider set, so the user cannot swipe the
            // notification away while the download runs.
            mNotification.flags = Notification.FLAG_NO_CLEAR;
        }

    }

    static VersionUpdateNotificationUtil getUtil() {
        if (sUtil == null) {
            // sUtil is volatile, so this double-checked creation publishes a fully built instance.
            synchronized (TAG) {
                if (sUtil == null) {
                    sUtil = new VersionUpdateNotificationUtil();
                }
            }
        }
        return sUtil;
    }

    void updateProgress(int progress) {
        NotificationManager manager = (NotificationManager) AppCoreKit.getInstance().getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || mNotification == null) {
            return;
        }

        // The maximum is 100, so progress is read as a percentage: 45 fills the bar to 45/100.
        // mRemoteViews is assigned together with mNotification, so the null check above covers it.
        mRemoteViews.setProgressBar(R.id.pbUpdateProgress, 100, progress, false);
        manager.notify(UPDATE_NOTIFY_ID, mNotification);
    }

    void showNotification() {
        NotificationManager manager = (NotificationManager) AppCoreKit.getInstance().getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || mNotification == null) {
            return;
        }
        manager.notify(UPDATE_NOTIFY_ID, mNotification);
        // Posts the notification, then updateProgress(0) resets the bar to zero and posts it
        // again.
        updateProgress(0);
    }

    void clear() {
        NotificationManager manager = (NotificationManager) AppCoreKit.getInstance().getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        manager.cancel(UPDATE_NOTIFY_ID);
        // The next getUtil builds a fresh instance, which re-reads the current notification
        // provider.
        sUtil = null;
    }


}
