/*
 * Request sent after scanning a user's QR code, carrying a drug store id and a visit id that are
 * both required when it is constructed.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.req

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody

class ScanUserQrCodeReq(DrugStoreId: String, VisitId: String) : BaseAspReq() {

    val body = Body()

    /**
     * This block must stay below the body declaration: initializers run in the order they appear,
     * so body already exists when it is filled here.
     */
    init {
        this.body.DrugStoreId = DrugStoreId
        this.body.VisitId = VisitId
    }

    inner class Body: BaseNetReqBody(){
        var VisitId:String? = null
        var DrugStoreId:String? = null
    }
}
