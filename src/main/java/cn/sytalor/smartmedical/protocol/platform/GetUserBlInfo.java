/*
 * Builds the user record info request by wrapping blId and type in a request body held as Object.
 */
package cn.sytalor.smartmedical.protocol.platform;

/***
 * 获取用户病例信息接口
 */
public class GetUserBlInfo extends BaseMessage {
    public static final String ADDRESS = "/hrs/servlet/getUserBlInfo";
    private Object body;

    public GetUserBlInfo(String blId, String type) {

        this.body = new GetUserBlInfo$Requestbody(blId, type);
    }
}
