package cn.sytalor.smartmedical.protocol.bean;

/**
 * 用户实名认证信息; authState is what the AUTH_STATE setting keeps ("3" when logged out).
 */
public class GetUserAuthInfoResult {
    private String userId;
    private String name;
    private String sfzh;
    private String authState;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getSfzh() {
        return sfzh;
    }

    public String getAuthState() {
        return authState;
    }
}
