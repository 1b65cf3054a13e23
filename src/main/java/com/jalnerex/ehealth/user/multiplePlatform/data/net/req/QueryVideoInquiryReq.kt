/*
 * Request to query a video inquiry for a drug store; its constructor id is stored in a private
 * body.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.req

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody

class QueryVideoInquiryReq(drugstoreId: String?): BaseAspReq(){
    private var body: Body

    inner class Body(drugstoreId: String?): BaseNetReqBody() {
        var DrugstoreId: String? = drugstoreId
    }

    /**
     * Because body has no initializer, this block must assign it or the class will not compile.
     */
    init {
        body = Body(drugstoreId)
    }
}
