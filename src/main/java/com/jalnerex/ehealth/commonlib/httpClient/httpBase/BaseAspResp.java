package com.jalnerex.ehealth.commonlib.httpClient.httpBase;

import cn.sytalor.http.resp.HpIRespContract;

import java.io.Serializable;

/**
 * 响应基类: Result "0" means the server handled the request, Code carries the business answer and
 * Reason the message to show.
 */
public class BaseAspResp implements Serializable, HpIRespContract {

    private String Result;
    private String Reason;
    private String Code;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    /** The request was handled by the server (Result "0"). */
    public boolean isOkResult() {
        return "0".equals(Result);
    }

    public boolean isOk() {
        return isOkResult();
    }

    @Override
    public boolean isSuccess() {
        return isOkResult();
    }

    @Override
    public String obtainReason() {
        return Reason == null ? "" : Reason;
    }

    @Override
    public boolean isInterrupt() {
        return false;
    }

    @Override
    public String toString() {
        return "BaseAspResp{Result='" + Result + "', Reason='" + Reason + "', Code='" + Code + "'}";
    }
}
