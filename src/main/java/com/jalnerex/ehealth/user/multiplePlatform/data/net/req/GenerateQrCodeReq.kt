/*
 * Request for a drug store QR code whose body starts empty and is filled by a chained setter after
 * construction.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.req

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody

class GenerateQrCodeReq : BaseAspReq() {

    /**
     * Writes the id into the body and returns this, so building and filling the request fit in one
     * expression.
     */
    fun initParameter(DrugstoreId: String): GenerateQrCodeReq{

        body.DrugstoreId = DrugstoreId

        return this
    }


    val body = Body()


    inner class Body: BaseNetReqBody(){
        var DrugstoreId:String? = null
    }
}
