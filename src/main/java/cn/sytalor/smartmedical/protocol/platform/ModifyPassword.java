/*
 * Sends the old and the new password in its body to change the user's password.
 */
package cn.sytalor.smartmedical.protocol.platform;

/***
 * 修改密码接口 (/uums/servlet/updateUserPasswordServlet)
 */
public class ModifyPassword extends BaseMessage {
    private Body body;

    public ModifyPassword(String oldPassword, String newPassword) {
        this.body = new Body(oldPassword, newPassword);
    }

    static class Body {
        String oldPassword;
        String newPassword;

        /**
         * Both values are stored exactly as passed; nothing here checks, trims or encodes them.
         */
        Body(String oldPassword, String newPassword) {
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }
    }
}
