/*
 * Requests the user's consultation list, using BaseListBody directly as the body, with page number
 * and size taken from the constructor.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;
import com.jalnerex.ehealth.user.multiplePlatform.base.BaseListBody;

@SuppressWarnings("unused")
public class GetMyConsultListReq extends BaseJavaReq {

    private BaseListBody body = new BaseListBody();

    public GetMyConsultListReq(int pageNum, int pageSize) {
        body.setPageNum(pageNum);
        body.setPageSize(pageSize);
    }

}
