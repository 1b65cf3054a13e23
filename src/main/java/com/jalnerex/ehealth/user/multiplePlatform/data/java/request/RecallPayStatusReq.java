package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

/**
 * 回查支付状态
 */
public class RecallPayStatusReq extends BaseJavaReq {

    private Body body;

    public RecallPayStatusReq(String out_trade_no, String payStatus) {
        body = new Body(out_trade_no, payStatus);
    }

    private static class Body {
        @SuppressWarnings("FieldCanBeLocal")
        private String out_trade_no;
        @SuppressWarnings("FieldCanBeLocal")
        private String payStatus;

        Body(String out_trade_no, String payStatus) {
            this.out_trade_no = out_trade_no;
            this.payStatus = payStatus;
        }
    }
}
