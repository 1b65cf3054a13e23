/*
 * Contract for a server address source with production, test and current prefixes.
 */
package com.jalnerex.ehealth.commonlib.httpClient.httpBase;

public abstract class BaseServerConfig {

    public abstract String getHttpPrefix();

    /**判断是不是生产环境*/
    public boolean isProductionEnvironment(){
        // Uses exact string equality, so any current prefix that differs at all from the
        // production one counts as non-production.
        return getHttpPrefixWithProduction().equals(getHttpPrefix());
    }

    /**获取生产环境的服务器地址*/
    public abstract String getHttpPrefixWithProduction();

    /**获取测试环境的服务器地址*/
    public abstract String getHttpPrefixWithTest();

}
