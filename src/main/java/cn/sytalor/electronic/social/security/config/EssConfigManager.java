package cn.sytalor.electronic.social.security.config;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;

/**
 * Settings of the electronic social-security card service and the signed-in card holder.
 * The sign service is on the card service's host: the SERVER_ESSC_HTTP setting (read once, at the
 * first sign request), else the production host. The access key, channel and area code are the
 * ones the card service issued to this app; the account fields are filled from the card service's
 * sign result and restored from preferences.
 */
public class EssConfigManager {

    /** Sign service address. */
    public static String SIGN_URL = SharedPreferenceUtil.getString("SERVER_ESSC_HTTP",
            "https://essc.health-service.example") + "/portal/sign";
    /** Access key issued to the app by the card service. */
    public static String ACCESS_KEY = "ak_smartmedical";
    /** Channel number issued to the app by the card service. */
    public static String CHANNEL_NO = "C4401000001";
    /** Administrative area code (aab301) of the insured person's account. */
    public static String ACCOUNT_AREA_CODE = "440100";

    /** The card holder: ID number, name and phone. */
    public static String ACCOUNT_ID_CARD = "";
    public static String ACCOUNT_NAME = "";
    public static String ACCOUNT_PHONE = "";
}
