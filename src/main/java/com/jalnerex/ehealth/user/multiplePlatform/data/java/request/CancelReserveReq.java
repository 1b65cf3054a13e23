package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

/**
 * 取消预约
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class CancelReserveReq extends BaseJavaReq {

    private Body body;

    public CancelReserveReq(String operator, String orderId, String orderStatus) {
        body = new Body(operator, orderId, orderStatus);
    }

    private static class Body {
        private String operator;
        private String orderId;
        private String orderStatus;

        Body(String operator, String orderId, String orderStatus) {
            this.operator = operator;
            this.orderId = orderId;
            this.orderStatus = orderStatus;
        }
    }
}
