package com.pingan.ai.b.a;

import android.app.Application;

import com.pingan.ai.b.b.x;

/**
 * Holds the application and the HTTP client settings used by the log collector.
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();
    private Application application;
    private x client;

    public static a_2 p() {
        return INSTANCE;
    }

    public void a(Application application) {
        this.application = application;
    }

    public void a(x client) {
        this.client = client;
    }

    public Application getApplication() {
        return application;
    }

    public x getClient() {
        return client;
    }
}
