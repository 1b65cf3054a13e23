package cn.sytalor.smartmedical.protocol.platform;

/**
 * 获取短信验证码: the platform texts a code to the phone. Result "1": refused for this phone (it
 * is registered already, or for a new password, it is not).
 */
public class GetRandomCode extends BaseMessage {
    public static final String ADDRESS = "/uums/servlet/getRandomCodeServlet";

    private RequestBody body;

    public GetRandomCode(String phone) {
        body = new RequestBody(phone);
    }

    class RequestBody {
        String phone;

        RequestBody(String phone) {
            this.phone = phone;
        }
    }
}
