package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

/**
 * 商品(服务套餐)详情
 */
public class GetCommodityDetailReq extends BaseJavaReq {

    private Body body;

    public GetCommodityDetailReq(String id) {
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
