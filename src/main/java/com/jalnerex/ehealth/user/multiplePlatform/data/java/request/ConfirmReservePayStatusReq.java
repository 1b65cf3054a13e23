/*
 * Request carrying a pay id, a reserve fee and an order type as strings. Its body matches
 * QueryReserveStatusReq field for field.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

public class ConfirmReservePayStatusReq extends BaseJavaReq {
    private Body body = new Body();

    /**
     * Each argument goes unchanged into the body, with reserveFee stored as reservefee. No value
     * is checked for null or format.
     */
    public ConfirmReservePayStatusReq( String payId, String reserveFee, String otype) {
        body.setPayId(payId);
        body.setReservefee(reserveFee);
        body.setOtype(otype);
    }

    /**
     * Private and static, so the body is filled only through this class's constructor.
     */
    private static class Body {
        private String payId;
        private String reservefee;
        private String otype;

        public String getPayId() {
            return payId;
        }

        public void setPayId(String payId) {
            this.payId = payId;
        }

        public String getReservefee() {
            return reservefee;
        }

        public void setReservefee(String reservefee) {
            this.reservefee = reservefee;
        }

        public String getOtype() {
            return otype;
        }

        public void setOtype(String otype) {
            this.otype = otype;
        }
    }


}
