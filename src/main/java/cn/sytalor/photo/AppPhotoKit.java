/*
 * Lazily created singleton that, once initialized with the Application, registers system memory
 * callbacks so Glide's in-memory image cache shrinks or empties when the app is hidden or low on
 * memory. Call init before release; release removes the registration that init made.
 */
package cn.sytalor.photo;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import cn.sytalor.core.AppCoreKit;

import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;

public class AppPhotoKit extends AppCoreKit {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile AppPhotoKit sInstance = null;

    public static AppPhotoKit getInstance() {
        if (sInstance == null) {
            synchronized (AppPhotoKit.class) {
                if (sInstance == null) {
                    sInstance = new AppPhotoKit();
                }
            }
        }
        return sInstance;
    }

    private ComponentCallbacks2 componentCallbacks2;

    @Override
    public void init(@NotNull final Application app) {
        super.init(app);
        AppCoreKit.getInstance().init(app);

        // The callback object is built once and reused, so release can unregister the same
        // instance that init registered.
        if (componentCallbacks2 == null) {
            componentCallbacks2 = new ComponentCallbacks2() {
                @Override
                public void onTrimMemory(int i) {
                    if (TRIM_MEMORY_UI_HIDDEN == i) {
                        //在程序退到桌面的时候清除图片内存
                        Glide.get(app).clearMemory();
                    }

                    // Runs for every trim level, including right after the full clear above.
                    Glide.get(app).trimMemory(i);
                }


                @Override
                public void onLowMemory() {
                    //同样，在低内存的时候清除图片内存
                    Glide.get(app).clearMemory();
                }


                @Override
                public void onConfigurationChanged(Configuration configuration) {
                }
            };
        }
        app.registerComponentCallbacks(componentCallbacks2);
    }


    public void release() {
        if (componentCallbacks2 != null) {
            getApplication().unregisterComponentCallbacks(componentCallbacks2);
        }
    }
}
