package com.jalnerex.ehealth.commonlib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Shared handler bound to the main looper; posted runnables run on the UI thread.
 */
public final class MainHandler extends Handler {

    private static volatile MainHandler sInstance;

    public static MainHandler getInstance() {
        if (sInstance == null) {
            synchronized (MainHandler.class) {
                if (sInstance == null) {
                    sInstance = new MainHandler();
                }
            }
        }
        return sInstance;
    }

    private MainHandler() {
        super(Looper.getMainLooper());
    }
}
