/*
 * Lazily creates one shared instance with double-checked locking; init runs the inherited setup,
 * then initializes the core kit with the same application.
 */
package com.sytalor.common;

import android.app.Application;

import cn.sytalor.core.AppCoreKit;
import cn.sytalor.core.base.CoreBaseApp;

/**
 * <p/>
 * 公共模块入口
 *
 */
public class AppCommKit extends CoreBaseApp {
    /**
     * volatile so a thread passing the unsynchronized null check sees a fully built instance.
     */
    private static volatile AppCommKit sInstance = null;

    public static AppCommKit getInstance() {
        if (sInstance == null) {
            synchronized (AppCommKit.class) {
                if (sInstance == null) {
                    sInstance = new AppCommKit();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void init(Application application) {
        super.init(application);
        AppCoreKit.getInstance().init(application);
    }
}
