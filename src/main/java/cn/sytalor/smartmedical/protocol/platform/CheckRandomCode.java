/*
 * Wraps the phone and the typed code in a body object for the platform to check.
 */
package cn.sytalor.smartmedical.protocol.platform;

/**
 * 校验短信验证码: the code last texted to the phone.
 */
public class CheckRandomCode extends BaseMessage {
    public static final String ADDRESS = "/uums/servlet/checkRandomCodeServlet";

    /**
     * Gson writes this by field name, so renaming body or its fields changes the JSON sent.
     */
    private RequestBody body;

    public CheckRandomCode(String phone, String randomCode) {
        body = new RequestBody(phone, randomCode);
    }

    class RequestBody {
        String phone;
        String randomCode;

        RequestBody(String phone, String randomCode) {
            this.phone = phone;
            this.randomCode = randomCode;
        }
    }
}
