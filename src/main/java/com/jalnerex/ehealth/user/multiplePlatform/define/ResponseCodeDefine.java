package com.jalnerex.ehealth.user.multiplePlatform.define;

/**
 * describe：服务器返回码定义
 */
public class ResponseCodeDefine {
    /**
     * The two backends report an expired token with different codes, "-10" and "003".
     */
    public static final String ASP_TOKEN_INVALID = "-10";//asp Token失效
    public static final String JAVA_TOKEN_INVALID = "003";//java Token失效
}
