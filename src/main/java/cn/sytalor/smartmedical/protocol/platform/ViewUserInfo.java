/*
 * Sends one user account and gets back that user's profile as a UserInformationBean.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.UserInformationBean;

/**
 * 查看用户信息 (/uums/servlet/viewUserInfoServlet): another user's profile, by his phone or account.
 */
public class ViewUserInfo extends BaseMessage {
    private RequestBody body;

    public ViewUserInfo(String userAccount) {
        body = new RequestBody();
        body.userAccount = userAccount;
    }

    class RequestBody {
        String userAccount;
    }

    public static class ViewUserInfoResponse extends ResponseBase {
        /**
         * The profile arrives under obj, not list; without an obj in the answer it keeps Java's
         * default null.
         */
        private UserInformationBean obj;

        public UserInformationBean getObj() {
            return obj;
        }
    }
}
