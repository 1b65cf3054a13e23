package com.jalnerex.ehealth.user.multiplePlatform.data.net

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp

/**
 * Mid defaults to null; check it before use.
 */
class SaveTreatMemberImageResp : BaseAspResp() {
    var Mid: String? = null
}
