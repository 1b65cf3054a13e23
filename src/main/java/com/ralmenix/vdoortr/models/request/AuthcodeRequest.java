package com.ralmenix.vdoortr.models.request;

/**
 * 鉴权第一步: asks the server for a one-time safe code.
 */
public class AuthcodeRequest extends BaseRequestModel {

    public AuthcodeRequest() {
        super("AuthcodeRequest");
    }
}
