/*
 * Adds nothing to BaseAspResp; only the base reply fields are read.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.resp;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class EndInquiryResp extends BaseAspResp {
}
