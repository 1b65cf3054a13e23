/*
 * Response with the order id of a video inquiry; its data class equality uses only OrderId.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.resp

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp

data class QueryVideoInquiryResp (
    var OrderId: String?
) : BaseAspResp()
