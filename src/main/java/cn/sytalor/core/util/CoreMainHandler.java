/*
 * A single Handler bound to the main Looper, created lazily with double-checked locking;
 * postRunnable lets any thread queue work to run on the main thread.
 */
package cn.sytalor.core.util;

import android.os.Handler;
import android.os.Looper;

public final class CoreMainHandler extends Handler {

    private static volatile CoreMainHandler sInstance;

    public static CoreMainHandler getInstance() {
        if (sInstance == null) {
            synchronized (CoreMainHandler.class) {
                if (sInstance == null) {
                    sInstance = new CoreMainHandler();
                }
            }
        }
        return sInstance;
    }

    public static void postRunnable(Runnable runnable) {
        getInstance().post(runnable);
    }

    /**
     * 扩展主线程Handler
     */
    private CoreMainHandler() {
        // Private, so instances come only from getInstance.
        super(Looper.getMainLooper());
    }

}
