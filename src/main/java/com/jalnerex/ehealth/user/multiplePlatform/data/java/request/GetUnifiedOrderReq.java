package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

/**
 * 统一下单(微信/支付宝)
 */
public class GetUnifiedOrderReq extends BaseJavaReq {

    private Body body;

    public GetUnifiedOrderReq(String out_trade_no) {
        body = new Body(out_trade_no);
    }

    private static class Body {
        @SuppressWarnings("FieldCanBeLocal")
        private String out_trade_no;

        Body(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }
    }
}
