package cn.sytalor.smartmedical.protocol.platform;

/***
 * 获取用户认证信息接口
 */
public class GetUserAuthInfo extends BaseMessage {
    public static final String ADDRESS = "/chims/servlet/getUserAuthInfo";
    private Object body;

    /**
     * Wraps userId in a body that has no paging fields.
     */
    public GetUserAuthInfo(String userId) {

        this.body = new GetUserAuthInfo$Requestbody(userId);
    }
}
