/*
 * Response returning the saved record's id, read from the JSON key "Mid".
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net

import com.google.gson.annotations.SerializedName
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp

class SaveTreatMemberImageResp : BaseAspResp() {
    /**
     * Gson maps the capitalized JSON key onto the lower-case Kotlin name.
     */
    @SerializedName("Mid")
    var mid: String? = null
}
