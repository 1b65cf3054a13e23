/*
 * Lazily created singleton whose init runs the base setup, then initializes AppCoreKit and
 * SrSharedPreferenceUtil with the same Application. The notification and vibration managers read
 * the Application from it.
 */
package cn.sytalor.system.resource;

import android.app.Application;

import cn.sytalor.core.AppCoreKit;
import cn.sytalor.core.base.CoreBaseApp;
import cn.sytalor.system.resource.util.SrSharedPreferenceUtil;

public class AppSrKit extends CoreBaseApp {
    private static volatile AppSrKit sInstance;

    public AppSrKit() {
    }

    public static AppSrKit getInstance() {
        if (sInstance == null) {
            synchronized (AppSrKit.class) {
                if (sInstance == null) {
                    sInstance = new AppSrKit();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void init(Application context) {
        super.init(context);
        AppCoreKit.getInstance().init(context);
        SrSharedPreferenceUtil.init(context);
    }
}
