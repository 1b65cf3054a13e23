package com.pingan.ai.request.biap.bean;

import java.io.Serializable;

/**
 * Result of the face photo check, handed to the web page as JSON: code ("001" passed, "002"
 * not passed, "004" left by the user; empty on errors) plus the server's msgCode and msg.
 */
public class CheckPhotoReultBean implements Serializable {

    private String code;
    private String msgCode;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
