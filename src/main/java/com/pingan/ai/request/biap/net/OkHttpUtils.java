/*
 * Holds one lazily built OkHttpClient with 30-second connect, read and write timeouts that every
 * caller of getInstance shares. init only stores the Application for later use.
 */
package com.pingan.ai.request.biap.net;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient shared by the card SDK's requests.
 */
public class OkHttpUtils {

    private static volatile OkHttpClient sClient;
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static OkHttpClient getInstance() {
        // Double-checked locking: the volatile field lets this unlocked first check see a fully
        // built client, and the second check inside the lock stops two racing threads from each
        // building one.
        if (sClient == null) {
            synchronized (OkHttpUtils.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return sClient;
    }
}
