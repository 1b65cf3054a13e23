/*
 * Lazily created singleton whose init sets up the base class, then AppCoreKit, then AppHttpKit,
 * all with the same application.
 */
package cn.sytalor.http.ud;

import android.app.Application;

import cn.sytalor.core.AppCoreKit;
import cn.sytalor.core.base.CoreBaseApp;
import cn.sytalor.http.AppHttpKit;

public class AppHttpUdKit extends CoreBaseApp {
    private static volatile AppHttpUdKit sInstance;

    /**
     * A volatile field plus a second null check inside the lock yields one instance even when
     * first called from several threads.
     */
    public static AppHttpUdKit getInstance() {
        if (sInstance == null) {
            synchronized (AppHttpUdKit.class) {
                if (sInstance == null) {
                    sInstance = new AppHttpUdKit();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void init(Application application) {
        super.init(application);
        //core单例初始化
        AppCoreKit.getInstance().init(application);
        //http单例初始化
        AppHttpKit.getInstance().init(application);
    }
}
