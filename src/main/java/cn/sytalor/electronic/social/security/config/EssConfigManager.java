package cn.sytalor.electronic.social.security.config;

/**
 * Settings of the electronic social-security card service and the signed-in card holder.
 * The service settings (sign URL, access key, channel and area code) are given per deployment
 * by the host app before the first sign request; the account fields are filled from the card
 * service's sign result and restored from preferences.
 */
public class EssConfigManager {

    /** Sign service address, set by the host app. */
    public static String SIGN_URL = "";
    /** Access key issued to the app by the card service. */
    public static String ACCESS_KEY = "";
    /** Channel number issued to the app by the card service. */
    public static String CHANNEL_NO = "";
    /** Administrative area code (aab301) of the insured person's account. */
    public static String ACCOUNT_AREA_CODE = "";

    /** The card holder: ID number, name and phone. */
    public static String ACCOUNT_ID_CARD = "";
    public static String ACCOUNT_NAME = "";
    public static String ACCOUNT_PHONE = "";
}
