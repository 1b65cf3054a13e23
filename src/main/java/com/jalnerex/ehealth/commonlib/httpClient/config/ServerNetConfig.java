/*
 * Supplies a third server's address prefix through a lazily created singleton. The prefix is read
 * from preferences with the production prefix as the fallback. The test prefix uses its own port.
 */
package com.jalnerex.ehealth.commonlib.httpClient.config;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseServerConfig;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;

public class ServerNetConfig extends BaseServerConfig {

    private static volatile ServerNetConfig sInstance = null;//volatile确保即使在多核处理器中也可以保证指令重排相关的一致性

    //双重校验的单例模式,线程安全，效率较高
    public static ServerNetConfig getInstance() {
        if (sInstance == null) {
            synchronized (ServerNetConfig.class) {
                if (sInstance == null) {
                    sInstance = new ServerNetConfig();
                }
            }
        }
        return sInstance;
    }

    //取字符串不存在时，取默认值
    @Override
    public String getHttpPrefix() {
        // Looked up on every call rather than cached, so changing SERVER_NET_HTTP in preferences
        // takes effect at the next request that builds a URL.
        return SharedPreferenceUtil.getString("SERVER_NET_HTTP", getHttpPrefixWithProduction());
    }

    //线上服务器
    @Override
    public String getHttpPrefixWithProduction() {
        return "https://yun.health-service.example:8443";
    }
    //测试服务器
    @Override
    public String getHttpPrefixWithTest() {
        return "http://yun-test.health-service-test.example:6020";

    }

}
