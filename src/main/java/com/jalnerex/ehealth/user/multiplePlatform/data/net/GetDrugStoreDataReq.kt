/*
 * Request for one drug store's data, keyed by its id, which is placed in a nested body.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net

import cn.sytalor.biz.platform.base.BaseApiBody
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq

class GetDrugStoreDataReq(drugStoreId: String?) : BaseAspReq() {
    /**
     * The body is a public var, so callers can swap the whole body after construction.
     */
    var body: Body = Body(drugStoreId)


    inner class Body(drugStoreId: String?) : BaseApiBody() {
        var DrugStoreId: String? = drugStoreId
    }
}
