package com.ralmenix.vdoortr.models.response;

/**
 * Answer to ConfigUpdateNotifyRequest: only the fault code and text.
 */
public class ConfigUpdateNotifyRequestRsp extends BaseResponseModel {
}
