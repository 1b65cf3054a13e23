/*
 * Request that saves an image URL for a member: both values, each allowed to be null, are copied
 * into a nested body when the request is built.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody

class SaveTreatMemberImageReq(
    memberId: String?,
    imageUrl: String?
) : BaseAspReq() {
    /**
     * The body is private and read-only, so the two values cannot change after construction.
     */
    private val body = Body(memberId, imageUrl)

    inner class Body(
        memberId: String?,
        imageUrl: String?
    ): BaseNetReqBody() {
        var MemberId: String? = memberId
        var ImageUrl: String? = imageUrl
    }
}
