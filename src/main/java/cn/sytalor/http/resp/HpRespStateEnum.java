/*
 * Maps selected HTTP error status codes to user-facing messages.
 */
package cn.sytalor.http.resp;

/**
 * Http错误状态枚举类
 */
public enum HpRespStateEnum {
    /** 未授权或失效 */
    HTTP_STATE_401(401, "未授权或失效"),
    /** 请求被拒绝 */
    HTTP_STATE_403(403, "请求被拒绝"),
    /** 请求地址不存在 */
    HTTP_STATE_404(404, "请求地址不存在"),
    /** 服务器内部错误 */
    HTTP_STATE_500(500, "服务器内部错误"),
    /** 当前服务不可用，请稍后重试 */
    HTTP_STATE_502(502, "当前服务不可用，请稍后重试"),
    /** 当前服务不可用，请稍后重试 */
    HTTP_STATE_503(503, "当前服务不可用，请稍后重试"),
    /** 当前网络异常，请检查您的网络状态 */
    HTTP_STATE_504(504, "当前网络异常，请检查您的网络状态");
    /**
     * The numeric HTTP status code that getStateName compares against.
     */
    private final int state;
    private final String stateName;

    HpRespStateEnum(int state, String stateName) {
        this.state = state;
        this.stateName = stateName;
    }

    public int getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }

    /**
     * Linear search over the constants. For example, 502 returns HTTP_STATE_502's name, while a
     * code not listed, such as 400, returns an empty string.
     */
    public static String getStateName(int state){
        for (HpRespStateEnum hrse : HpRespStateEnum.values()) {
            if (state == hrse.state){
                return hrse.stateName;
            }
        }
        return "";
    }
}
