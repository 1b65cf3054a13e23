/*
 * Entry point for the update library. A lazily created singleton initialises the core, HTTP and
 * upload/download kits in turn from the Application. A static notification provider is held for
 * VersionUpdateNotificationUtil, which reads it through the package-private getter to build the
 * progress notification. With no provider set, no update notification is shown.
 */
package cn.sytalor.version.upgrade;

import android.app.Application;

import cn.sytalor.core.AppCoreKit;
import cn.sytalor.core.base.CoreBaseApp;
import cn.sytalor.http.AppHttpKit;
import cn.sytalor.http.ud.AppHttpUdKit;
import cn.sytalor.version.upgrade.interfaces.IUpdateNotificationProvider;

/**
 * APP版本更新工具类
 *  配置获取通知栏样式信息的provider
 */

public class AppVersionUpdateKit extends CoreBaseApp {
    /**
     * volatile makes double-checked locking in getInstance see a fully constructed instance from
     * any thread.
     */
    private static volatile AppVersionUpdateKit sInstance;
    /**
     * Static, so it is shared regardless of which instance is used; null means the notification
     * helper builds no notification.
     */
    private static IUpdateNotificationProvider sNotification;


    public static AppVersionUpdateKit getInstance() {
        if (sInstance == null) {
            synchronized (AppVersionUpdateKit.class) {
                if (sInstance == null) {
                    sInstance = new AppVersionUpdateKit();
                }
            }
        }
        return sInstance;
    }


    @Override
    public void init(Application context) {
        super.init(context);
        AppCoreKit.getInstance().init(context);
        AppHttpKit.getInstance().init(context);
        AppHttpUdKit.getInstance().init(context);
    }

    /**
     * 设置通知栏的样式
     *
     * @param notification IUpdateNotificationProvider
     */
    public static void setNotificationProvider(IUpdateNotificationProvider notification) {
        // The provider is read only when VersionUpdateNotificationUtil builds its singleton, so a
        // provider set after that takes effect once clear() has dropped the singleton.
        sNotification = notification;
    }

    /**
     * 获取通知栏的样式
     *
     * @return IUpdateNotificationProvider
     */
    static IUpdateNotificationProvider getNotificationProvider() {
        return sNotification;
    }


}
