package com.sytalor.common.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs an action on the main thread after a delay given in seconds.
 */
public class CommDelayDoHelper {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void delayWithUIThread(int delaySeconds, Runnable runnable) {
        if (runnable == null) {
            return;
        }
        MAIN_HANDLER.postDelayed(runnable, Math.max(delaySeconds, 0) * 1000L);
    }
}
