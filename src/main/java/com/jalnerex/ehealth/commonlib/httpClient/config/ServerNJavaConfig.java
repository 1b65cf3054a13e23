/*
 * Supplies another server's address prefix through a lazily created singleton. A value stored
 * under its own preference key takes priority, and the production prefix is the default. Its test
 * prefix is the same string as ServerJavaConfig's.
 */
package com.jalnerex.ehealth.commonlib.httpClient.config;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseServerConfig;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;

public class ServerNJavaConfig extends BaseServerConfig {

    private static volatile ServerNJavaConfig sInstance = null;//volatile确保即使在多核处理器中也可以保证指令重排相关的一致性

    //双重校验的单例模式,线程安全，效率较高
    public static ServerNJavaConfig getInstance() {
        if (sInstance == null) {
            synchronized (ServerNJavaConfig.class) {
                if (sInstance == null) {
                    sInstance = new ServerNJavaConfig();
                }
            }
        }
        return sInstance;
    }

    //取字符串不存在时，取默认值
    @Override
    public String getHttpPrefix() {
        // Read fresh on each call, so a prefix saved under SERVER_N_JAVA_HTTP applies at once, and
        // an absent key yields the production prefix.
        return SharedPreferenceUtil.getString("SERVER_N_JAVA_HTTP", getHttpPrefixWithProduction());
    }

    //线上服务器
    @Override
    public String getHttpPrefixWithProduction() {
        return "https://nfys.health-service.example";
    }

    //测试服务器
    @Override
    public String getHttpPrefixWithTest() {
        return "http://yun-test.health-service-test.example:18090";
    }

}
