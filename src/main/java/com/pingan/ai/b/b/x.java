package com.pingan.ai.b.b;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * HTTP client settings of the log collector: built by x.a with connect (a), read (b) and write
 * (c) timeouts.
 */
public class x {

    private final OkHttpClient client;

    private x(OkHttpClient client) {
        this.client = client;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public static class a {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public a a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public a b(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public a c(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public x bD() {
            return new x(builder.build());
        }
    }
}
