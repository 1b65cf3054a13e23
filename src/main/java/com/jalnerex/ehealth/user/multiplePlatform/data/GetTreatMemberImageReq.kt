/*
 * Request that asks for a treated member's record by member id, carrying the id in a nested body
 * object built once, when the request is made.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody

class GetTreatMemberImageReq(
    mid: String?
) : BaseAspReq() {
    private val body = Body(mid)

    /**
     * Being an inner class, a Body can only be created through a request instance and keeps a
     * reference to it.
     */
    inner class Body(mid: String?): BaseNetReqBody() {
        var Mid: String? = mid
    }
}
