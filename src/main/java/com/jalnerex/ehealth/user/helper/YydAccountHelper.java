/*
 * Builds an account name by joining an environment-dependent prefix with the stored PORTAL_ID
 * preference; when PORTAL_ID is unset, only the prefix is returned.
 */
package com.jalnerex.ehealth.user.helper;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.config.NetWorkOperationConfig;

public class YydAccountHelper {


    private static String getYydAccountPrefix() {
        return NetWorkOperationConfig.isProductionEnvironment() ? "hxhlwyy_c2_" : "hxhlwyy_c1_";
    }


    public static String getYydAccount() {
        return String.format("%s%s", getYydAccountPrefix(), SharedPreferenceUtil.getString("PORTAL_ID", ""));
    }



}
