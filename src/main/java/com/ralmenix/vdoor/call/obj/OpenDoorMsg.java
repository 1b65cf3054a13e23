package com.ralmenix.vdoor.call.obj;

/**
 * 开锁结果信息: "0" success, "1" the lock refused or failed, "2" SIP not logged in, "3" the unlock
 * request got a SIP error response.
 */
public class OpenDoorMsg extends SipMsgBase {

    public OpenDoorMsg(String value) {
        code = value;
    }

    public boolean isSuccess() {
        return "0".equals(code);
    }

    /**
     * 获得开锁返回码对应的信息
     */
    public String getMessage() {
        if (code == null) {
            return "开锁失败";
        }
        switch (code) {
            case "0":
                return "开锁成功";
            case "2":
                return "网络连接异常";
            case "3":
                return "开锁请求发送失败";
            case "1":
            default:
                return "开锁失败";
        }
    }
}
