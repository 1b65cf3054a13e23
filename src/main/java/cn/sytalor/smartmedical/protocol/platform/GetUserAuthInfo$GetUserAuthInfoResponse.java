package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.GetUserAuthInfoResult;

/**
 * Response holding a single auth record in obj, which is null until setObj is called.
 */
public class GetUserAuthInfo$GetUserAuthInfoResponse extends ResponseBase {

    private GetUserAuthInfoResult obj;

    public GetUserAuthInfoResult getObj() {
        return obj;
    }

    public void setObj(GetUserAuthInfoResult obj) {
        this.obj = obj;
    }
}
