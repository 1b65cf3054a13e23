package com.ralmenix.vdoortr.models.response;

/**
 * Answer to AuthenticationRequest: only the fault code and text.
 */
public class AuthenticationRequestRsp extends BaseResponseModel {
}
