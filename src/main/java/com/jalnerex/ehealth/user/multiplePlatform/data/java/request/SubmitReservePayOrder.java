/*
 * Builds the reservation payment request. The constructor copies its five string arguments into a
 * nested Body, in this order: schedule id, reserve fee, order type, order id and patient id.
 * getBody and setBody expose that Body as one object.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

public class SubmitReservePayOrder extends BaseJavaReq {

    /**
     * Created at declaration so the constructor can fill it at once. A later setBody call replaces
     * the whole object, and the five values set by the constructor go with it.
     */
    private Body body = new Body();

    /**
     * Each argument is stored as given, with no checks. Null or empty strings pass through
     * unchanged, and reservefee stays text rather than becoming a number.
     */
    public SubmitReservePayOrder(String scheduleid, String reservefee, String otype, String orderid, String patientid) {
        body.setScheduleid(scheduleid);
        body.setReservefee(reservefee);
        body.setOtype(otype);
        body.setOrderid(orderid);
        body.setPatientid(patientid);
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    private static class Body {

        private String scheduleid;
        private String reservefee;
        private String otype;
        private String orderid;
        private String patientid;

        public String getScheduleid() {
            return scheduleid;
        }

        public void setScheduleid(String scheduleid) {
            this.scheduleid = scheduleid;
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

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getPatientid() {
            return patientid;
        }

        public void setPatientid(String patientid) {
            this.patientid = patientid;
        }
    }

}
