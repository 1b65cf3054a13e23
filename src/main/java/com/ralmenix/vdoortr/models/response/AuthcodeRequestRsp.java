package com.ralmenix.vdoortr.models.response;

/**
 * Answer to AuthcodeRequest: the one-time safe code.
 */
public class AuthcodeRequestRsp extends BaseResponseModel {

    private String safeCode;

    public String getSafeCode() {
        return safeCode;
    }

    public void setSafeCode(String safeCode) {
        this.safeCode = safeCode;
    }
}
