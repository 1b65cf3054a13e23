package com.jalnerex.ehealth.commonlib.httpClient.httpBase;

import cn.sytalor.http.resp.HpIRespContract;

import java.io.Serializable;

/**
 * 响应基类: Result "0" means the server handled the request, Code carries the business answer and
 * Reason the message to show.
 */
public class BaseAspResp implements Serializable, HpIRespContract {

    /**
     * JSON keys are lower case, as AsyncHttpClientUtils reads them ("result", "reason", "code").
     */
    private String result;
    private String reason;
    private String code;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** The request was handled by the server (Result "0"). */
    public boolean isOkResult() {
        return "0".equals(result);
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
        return reason == null ? "" : reason;
    }

    @Override
    public boolean isInterrupt() {
        return false;
    }

    @Override
    public String toString() {
        return "BaseAspResp{Result='" + result + "', Reason='" + reason + "', Code='" + code + "'}";
    }
}
