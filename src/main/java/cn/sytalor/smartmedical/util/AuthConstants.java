package cn.sytalor.smartmedical.util;

/**
 * The real-name (id card) states that the AUTH_STATE setting and a family member's validateSfzh
 * hold: "1" checked, "3" nothing sent yet (also what logging out writes).
 */
public class AuthConstants {
    public static final String STATUS_LOCKED = "1";
    public static final String DEFAULT_AUTH_STATE = "3";
}
