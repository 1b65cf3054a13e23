/*
 * Builds the user authentication info request from a user id; the nested response type carries the
 * result as a GetUserAuthInfoResult in obj.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.GetUserAuthInfoResult;

/***
 * 获取用户认证信息接口
 */
public class GetUserAuthInfo extends BaseMessage {
    public static final String ADDRESS = "/chims/servlet/getUserAuthInfo";
    private Object body;

    public GetUserAuthInfo(String userId) {

        this.body = new GetUserAuthInfo$Requestbody(userId);
    }

    public static class GetUserAuthInfoResponse extends ResponseBase {

        /**
         * Stays null until setObj is called.
         */
        private GetUserAuthInfoResult obj;

        public GetUserAuthInfoResult getObj() {
            return obj;
        }

        public void setObj(GetUserAuthInfoResult obj) {
            this.obj = obj;
        }
    }
}
