package cn.sytalor.smartmedical.util;

/**
 * The real-name (id card) states that the AUTH_STATE setting and a family member's validateSfzh
 * hold: "1" checked, "3" nothing sent yet (also what logging out writes).
 */
public class AuthConstants {
    public static final String STATUS_LOCKED = "1";
    public static final String DEFAULT_AUTH_STATE = "3";
    /** Refused: the name and id card may be changed and sent again. */
    public static final String STATUS_UNLOCKED = "2";
    public static final String AUTH_VERIFIED = STATUS_LOCKED;
    public static final String AUTH_PENDING = STATUS_UNLOCKED;

    public static String getAuthText(android.content.Context context, String state) {
        return getStatusText(context, state);
    }

    /** The words of a state: "1" 已认证, "0" 认证中, "2" 认证未通过, else 未认证. */
    public static String getStatusText(android.content.Context context, String state) {
        if (STATUS_LOCKED.equals(state)) {
            return "已认证";
        } else if ("0".equals(state)) {
            return "认证中";
        } else if (STATUS_UNLOCKED.equals(state)) {
            return "认证未通过";
        }
        return "未认证";
    }
}
