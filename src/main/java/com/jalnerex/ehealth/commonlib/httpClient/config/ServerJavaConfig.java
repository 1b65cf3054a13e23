/*
 * Supplies one server's address prefix through a lazily created singleton. A prefix saved under a
 * preference key takes priority; otherwise the fixed production prefix is used. A separate test
 * prefix is also exposed.
 */
package com.jalnerex.ehealth.commonlib.httpClient.config;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseServerConfig;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;

public class ServerJavaConfig extends BaseServerConfig {
    private static volatile ServerJavaConfig sInstance = null;//volatile确保即使在多核处理器中也可以保证指令重排相关的一致性

    //双重校验的单例模式,线程安全，效率较高
    public static ServerJavaConfig getInstance() {
        if (sInstance == null) {
            synchronized (ServerJavaConfig.class) {
                if (sInstance == null) {
                    sInstance = new ServerJavaConfig();
                }
            }
        }
        return sInstance;
    }


    //取字符串不存在时，取默认值
    @Override
    public String getHttpPrefix() {
        // The preference is read on every call, so saving SERVER_JAVA_HTTP switches the prefix
        // without recreating the singleton, and isProductionEnvironment sees the change.
        return SharedPreferenceUtil.getString("SERVER_JAVA_HTTP", getHttpPrefixWithProduction());
    }

    //线上服务器
    @Override
    public String getHttpPrefixWithProduction() {
        return "https://www.health-service.example:18090";
    }
    //测试服务器
    @Override
    public String getHttpPrefixWithTest() {
        return "http://yun-test.health-service-test.example:18090";
    }

}
