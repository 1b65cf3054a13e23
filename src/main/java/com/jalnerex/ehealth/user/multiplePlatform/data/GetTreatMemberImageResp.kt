/*
 * Response holding one member record, whose fields keep their capitalized names as they stand;
 * memberInfo stays null until it is filled in.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp

class GetTreatMemberImageResp : BaseAspResp() {
    var memberInfo: MemberInfo? = null


    class MemberInfo {
        var Mid: String? = null
        var AgeText: String? = null
        var CheckedStatus: String? = null
        var IdCard: String? = null
        var ImageUrl: String? = null
        var MemberAge: String? = null
        var MemberDob: String? = null
        var MemberId: String? = null
        var MemberName: String? = null
        var Mobile: String? = null
        var PortalId: String? = null
        var Sex: String? = null

        // Lower-camel read-only views of the server-named fields above, for Kotlin callers.
        val imageUrl: String? @JvmName("imageUrlValue") get() = ImageUrl
        val checkedStatus: String? @JvmName("checkedStatusValue") get() = CheckedStatus
        val memberId: String? @JvmName("memberIdValue") get() = MemberId
        val memberAge: String? @JvmName("memberAgeValue") get() = MemberAge
        val sex: String? @JvmName("sexValue") get() = Sex
    }
}
