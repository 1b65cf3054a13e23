/*
 * Sends an account and a password to ADDRESS. The answer gives the session token together with the
 * user's account, id and phone.
 */
package cn.sytalor.smartmedical.protocol.platform;

/**
 * 用户登录
 */
public class UserLogin extends BaseMessage {
    public static final String ADDRESS = "/uums/servlet/userLoginServlet";

    private RequestBody body;

    public UserLogin(String account, String password) {
        body = new RequestBody(account, password);
    }

    /**
     * This inner class is built only in the constructor, and both values are sent as passed.
     */
    class RequestBody {
        String account;
        String password;

        RequestBody(String account, String password) {
            this.account = account;
            this.password = password;
        }
    }

    /**
     * The session: its token, the platform account and id of the user, and the phone.
     */
    public static class UserLoginResponse extends ResponseBase {
        /**
         * The fields have getters only, so after parsing, the session data can be read through
         * this class but not changed.
         */
        private String token;
        private String userAccount;
        private String userId;
        private String mobile;

        public String getToken() {
            return token;
        }

        public String getUserAccount() {
            return userAccount;
        }

        public String getUserId() {
            return userId;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
