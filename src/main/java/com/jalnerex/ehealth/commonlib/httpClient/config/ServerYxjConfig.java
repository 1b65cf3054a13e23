/*
 * Supplies a fourth server's address prefix through a lazily created singleton. A preference entry
 * overrides the built-in production prefix when present. A distinct test prefix is kept beside it
 * for switching environments.
 */
package com.jalnerex.ehealth.commonlib.httpClient.config;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseServerConfig;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;

public class ServerYxjConfig extends BaseServerConfig {

    private static volatile ServerYxjConfig sInstance = null;//volatile确保即使在多核处理器中也可以保证指令重排相关的一致性

    //双重校验的单例模式,线程安全，效率较高
    public static ServerYxjConfig getInstance() {
        if (sInstance == null) {
            synchronized (ServerNJavaConfig.class) {
                if (sInstance == null) {
                    sInstance = new ServerYxjConfig();
                }
            }
        }
        return sInstance;
    }

    //取字符串不存在时，取默认值
    @Override
    public String getHttpPrefix() {
        // The preference key is SERVER_YYD_HTTP, not a name matching this class, so any code that
        // switches this server's environment must write that exact key.
        return SharedPreferenceUtil.getString("SERVER_YYD_HTTP", getHttpPrefixWithProduction());
    }

    //线上服务器
    @Override
    public String getHttpPrefixWithProduction() {
        return "https://yxj.health-service.example";
    }

    //测试服务器
    @Override
    public String getHttpPrefixWithTest() {
        return "http://yun-test.health-service-test.example:28888";
    }

}
