/*
 * Contract for an object that builds and returns an update Notification on request.
 */
package cn.sytalor.version.upgrade.interfaces;

import android.app.Notification;

public interface IUpdateNotificationProvider {

    /**
     * 创建更新通知Notification
     *
     * @return Notification
     */
    Notification createNotification();

}
