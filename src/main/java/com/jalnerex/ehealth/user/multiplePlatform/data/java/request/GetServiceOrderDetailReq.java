package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

/**
 * 服务订单详情
 */
public class GetServiceOrderDetailReq extends BaseJavaReq {

    private Body body;

    public GetServiceOrderDetailReq(String id) {
        body = new Body(id);
    }

    private static class Body {
        @SuppressWarnings("FieldCanBeLocal")
        private String id;

        Body(String id) {
            this.id = id;
        }
    }
}
