/*
 * Lazily creates the single AppCoreKit instance with double-checked locking; the volatile field
 * lets other threads see it only once fully built.
 */
package cn.sytalor.core;

import cn.sytalor.core.base.CoreBaseApp;

public class AppCoreKit extends CoreBaseApp {

    private static volatile AppCoreKit sInstance;

    public static AppCoreKit getInstance() {
        if (sInstance == null) {
            synchronized (AppCoreKit.class) {
                if (sInstance == null) {
                    sInstance = new AppCoreKit();
                }
            }
        }
        return sInstance;
    }

}
