/*
 * Creates and caches Retrofit service implementations, one per interface class. Each uses the base
 * URL and OkHttpClient that the stored HpAbstractOperationConfig builds for that class. config
 * must be called before the first getApi. Cached services keep their old settings until
 * clearRetrofitCache empties the cache.
 */
package cn.sytalor.http.http;

import cn.sytalor.http.config.HpAbstractOperationConfig;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求工具类
 */
public class NetWorkOperationUtil {

    /**
     * Keyed by the interface's class name; every access holds the class lock.
     */
    private static final HashMap<String, Object> API_CACHE = new HashMap<>(8);
    private static HpAbstractOperationConfig sConfig;

    public static void config(HpAbstractOperationConfig config) {
        sConfig = config;
    }

    public static <T> T getApi(Class<T> clazz) {
        Object o;
        synchronized (NetWorkOperationUtil.class) {
            o = API_CACHE.get(clazz.getName());
        }
        // Double-checked: the second lookup inside the lock stops two threads that both missed
        // from building two services.
        if (o == null) {
            synchronized (NetWorkOperationUtil.class) {
                o = API_CACHE.get(clazz.getName());
                if (o == null) {
                    o = obtainRetrofit(sConfig.buildBaseUrl(clazz), sConfig.createOkHttpClient()).create(clazz);
                    API_CACHE.put(clazz.getName(), o);
                }
            }
        }
        // The unchecked cast holds because each entry was created from the class whose name is its
        // key.
        return (T) o;
    }

    public static Retrofit obtainRetrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())                   // 添加Gson转换器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) // 添加RxJava2转换器
                .client(client)
                .build();
    }

    public static synchronized void clearRetrofitCache() {
        API_CACHE.clear();
    }

}
