/*
 * Lazily created singleton whose init passes the Application on to AppCoreKit.
 */
package cn.sytalor.widget;

import android.app.Application;

import cn.sytalor.core.AppCoreKit;

public class AppWidgetKit {

    /**
     * volatile lets the double-checked lock in getInstance publish one fully built instance.
     */
    private volatile static AppWidgetKit sInstance;

    public static AppWidgetKit getInstance() {
        if (sInstance == null) {
            synchronized (AppWidgetKit.class) {
                if (sInstance == null) {
                    sInstance = new AppWidgetKit();
                }
            }
        }
        return sInstance;
    }


    public void init(Application application) {
        AppCoreKit.getInstance().init(application);
    }


}
