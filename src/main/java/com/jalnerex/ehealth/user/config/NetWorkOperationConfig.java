/*
 * Picks the base address for each network API interface and reports whether the app is on the
 * production server. buildBaseUrl matches the interface class against five known APIs, mostly
 * reading the prefix from that server's config singleton. isProductionEnvironment combines the
 * main server config's production flag with a check of its current prefix.
 */
package com.jalnerex.ehealth.user.config;

import cn.sytalor.http.config.HpAbstractOperationConfig;

import com.jalnerex.ehealth.commonlib.httpClient.config.ServerJavaConfig;
import com.jalnerex.ehealth.commonlib.httpClient.config.ServerNJavaConfig;
import com.jalnerex.ehealth.commonlib.httpClient.config.ServerNetConfig;
import com.jalnerex.ehealth.commonlib.httpClient.config.ServerYxjConfig;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.api.NJavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.api.SipApi;
import com.jalnerex.ehealth.user.multiplePlatform.api.YXJApi;

import org.jetbrains.annotations.NotNull;

/**
 * 描述 网络访问的基础配置
 */
public class NetWorkOperationConfig extends HpAbstractOperationConfig {

    /**
     * Comparison is by class identity (==), so only these exact interface classes match; any other
     * class goes to the last branch.
     */
    @NotNull
    @Override
    @SuppressWarnings("rawtypes")
    public String buildBaseUrl(@NotNull Class apiClass) {
        if (apiClass == AspApi.class) {
            return ServerNetConfig.getInstance().getHttpPrefix();
        } else if (apiClass == JavaApi.class) {
            return ServerJavaConfig.getInstance().getHttpPrefix();
        } else if (apiClass == SipApi.class) {
            // The SERVER_SIP_HTTP setting, else a fixed address.
            return SharedPreferenceUtil.getString("SERVER_SIP_HTTP", "http://203.0.113.10:8090");
        } else if (apiClass == NJavaApi.class) {
            return ServerNJavaConfig.getInstance().getHttpPrefix();
        } else if (apiClass == YXJApi.class) {
            return ServerYxjConfig.getInstance().getHttpPrefix();
        } else {
            // Unlisted API classes share the AspApi prefix.
            return ServerNetConfig.getInstance().getHttpPrefix();
        }
    }

    /**
     * 判断是否是使用生产服务
     */
    public static boolean isProductionEnvironment(){
        boolean isProductionEnvironment = ServerNetConfig.getInstance().isProductionEnvironment();
        // Even with the production flag set, a prefix equal to this test server address makes the
        // result false.
        boolean useTestServerNetConfig = ServerNetConfig.getInstance().getHttpPrefix()
                .equals("http://test-server.example:6020");

        // E.g. flag true with any other prefix gives true; flag false gives false whatever the
        // prefix.
        if(isProductionEnvironment == true){
            if(useTestServerNetConfig == true){
                return false;
            }
            else{
                return true;
            }
        }
        else{
            return false;
        }
    }
}
