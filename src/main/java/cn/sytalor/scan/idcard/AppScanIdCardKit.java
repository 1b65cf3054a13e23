/*
 * Lazily created process-wide singleton whose init runs the base-class setup and then initializes
 * AppCoreKit with the same Application.
 */
package cn.sytalor.scan.idcard;

import android.app.Application;

import cn.sytalor.core.AppCoreKit;
import cn.sytalor.core.base.CoreBaseApp;

public class AppScanIdCardKit extends CoreBaseApp {
    private static volatile AppScanIdCardKit sInstance;

    public AppScanIdCardKit() {
    }

    /**
     * Double-checked locking: the volatile field lets later callers see the published instance and
     * skip the lock.
     */
    public static AppScanIdCardKit getInstance() {
        if (sInstance == null) {
            synchronized (AppScanIdCardKit.class) {
                if (sInstance == null) {
                    sInstance = new AppScanIdCardKit();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void init(Application context) {
        super.init(context);
        AppCoreKit.getInstance().init(context);
    }
}
