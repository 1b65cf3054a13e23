/*
 * Lazily builds and caches two shared OkHttp clients, one for downloads and one for uploads. Each
 * is created once by double-checked locking on the class's tag string and then handed to every
 * later caller. The download client allows 35 seconds for connect, read and write, and the upload
 * client allows 20.
 */
package cn.sytalor.http.ud.factory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 上传和下载用的okhttpclient的生成，提供给其他的大文件上传和下载使用
 */
public class OkHttpClientProvider {
    private static final String TAG = "OkHttpClientProvider";
    private static OkHttpClient sDownloadClient;
    private static OkHttpClient sUploadClient;

    public static OkHttpClient getDownloadClient() {
        // The outer check skips the lock once the client exists; the inner check stops two threads
        // that both saw null from each building a client.
        if (sDownloadClient == null) {
            synchronized (TAG) {
                if (sDownloadClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(35, TimeUnit.SECONDS)
                            .readTimeout(35, TimeUnit.SECONDS)
                            .writeTimeout(35, TimeUnit.SECONDS);
                    sDownloadClient = builder.build();
                }
            }
        }
        return sDownloadClient;
    }

    public static OkHttpClient getUploadClient() {
        if (sUploadClient == null) {
            synchronized (TAG) {
                if (sUploadClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS);
                    sUploadClient = builder.build();
                }
            }
        }
        return sUploadClient;
    }
}
