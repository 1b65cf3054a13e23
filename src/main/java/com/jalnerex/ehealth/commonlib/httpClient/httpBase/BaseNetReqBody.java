/*
 * Base request body carrying the portal id, read from preferences when the body is created, plus a
 * fixed clinic id.
 */
package com.jalnerex.ehealth.commonlib.httpClient.httpBase;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;

/**
 * 请求体基类
 */

public class BaseNetReqBody {

    protected String PortalId = SharedPreferenceUtil.getString("PORTAL_ID", "");

    protected String ClinicId = "90000";
}
