/*
 * Response giving a drug store's changeData and a message as nullable strings.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp

class GetDrugStoreDataResp : BaseAspResp() {
    var changeData: String? = null
    var message: String? = null
}
