/*
 * Base for network settings: subclasses supply the base URL for each service interface. They may
 * also override the OkHttp client, which by default uses 30-second read, connect and write
 * timeouts and logs full bodies only in debug builds.
 */
package cn.sytalor.http.config

import cn.sytalor.core.util.CoreAppInfoUtil

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 *
 * <br>
 * 为Retrofit设置一些配置相关的属性。
 * 比如诸如对应的超时时间，以及log的相关配置。
 */
abstract class HpAbstractOperationConfig {

    private val DEF_TIME_OUT: Long = 30

    /**
     * @return 配置参数。
     *
     * 准备Okhttp
     */
    open fun createOkHttpClient(): OkHttpClient? {
        val httpLogInc = HttpLoggingInterceptor()
        // BODY prints headers and bodies of requests and responses; release builds use NONE, so
        // nothing is logged.
        httpLogInc.level = if (CoreAppInfoUtil.isApkDebug()) {
            HttpLoggingInterceptor.Level.BODY
        } else {
            HttpLoggingInterceptor.Level.NONE
        }
        return OkHttpClient.Builder().apply {
            readTimeout(DEF_TIME_OUT, TimeUnit.SECONDS)
            connectTimeout(DEF_TIME_OUT, TimeUnit.SECONDS)
            writeTimeout(DEF_TIME_OUT, TimeUnit.SECONDS)
            addInterceptor(httpLogInc)
        }.build()
    }

    /**
     *
     * @param clazz 用户Retrofit的动态代理：实现接口Class。
     * 获得请求Url的前缀 ，然后整个请求连接就等于前缀 拼接 诸如ApiXXX之类的方法上面的：请求路径。
     */
    abstract fun buildBaseUrl(clazz: Class<*>): String
}
