/*
 * Queries a reservation's status from a pay id, a reserve fee and an order type, using the same
 * body fields as ConfirmReservePayStatusReq.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

@SuppressWarnings("unused")
public class QueryReserveStatusReq extends BaseJavaReq {

    private Body body = new Body();

    /**
     * Values go straight into the body, with reserveFee stored as reservefee. Nulls and empty
     * strings pass through unchanged.
     */
    public QueryReserveStatusReq( String payId, String reserveFee, String otype) {
        body.setPayId(payId);
        body.setReservefee(reserveFee);
        body.setOtype(otype);
    }

    /**
     * Private and static, so these setters are reached only from this class's constructor.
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
