/*
 * Holds the reply to a reservation confirmation: an object that extends BaseJavaResp and keeps a
 * single DataBean in data. The DataBean carries the confirmed schedule, order, fee, pin, order
 * time and payment fields. Every value, including fees and order time, is kept as a string with no
 * parsing or checks. Both classes implement Serializable with a fixed serialVersionUID, so the
 * whole object can pass through Java serialization.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;

import java.io.Serializable;

public class ConfirmReserveResp extends BaseJavaResp implements Serializable {

    /**
     * Fixed at 1 so the serialized form does not rest on a computed class hash. Changing it makes
     * copies written under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until setData runs, so callers reading getData must handle that case.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created and deserialized without an enclosing ConfirmReserveResp
     * instance.
     */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Amounts such as reservefee, clinicfee, registrationfee and payregfee arrive as text. Any
         * sum or comparison needs the caller to parse them first.
         */
        private String scheduleid;
        private String orderid;
        private String reserveSource;
        private String reservefee;
        private String clinicfee;
        private String registrationfee;
        private String pinkey;
        private String ordertime;
        private String payregfee;

        /**
         * The accessors for PayMsg, PayOrderId, Ext1 and Ext2 below read and write these
         * capitalised fields, not the lower-case fields of the same names declared after them.
         */
        private String PayMsg;
        private String PayOrderId;
        private String Ext1;
        private String Ext2;

        private String payMsg;
        private String payOrderId;
        private String ext1;
        private String ext2;


        public String getScheduleid() {
            return scheduleid;
        }

        public void setScheduleid(String scheduleid) {
            this.scheduleid = scheduleid;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getReservefee() {
            return reservefee;
        }

        public void setReservefee(String reservefee) {
            this.reservefee = reservefee;
        }

        public String getClinicfee() {
            return clinicfee;
        }

        public void setClinicfee(String clinicfee) {
            this.clinicfee = clinicfee;
        }

        public String getRegistrationfee() {
            return registrationfee;
        }

        public void setRegistrationfee(String registrationfee) {
            this.registrationfee = registrationfee;
        }

        public String getPinkey() {
            return pinkey;
        }

        public void setPinkey(String pinkey) {
            this.pinkey = pinkey;
        }

        public String getOrdertime() {
            return ordertime;
        }

        public void setOrdertime(String ordertime) {
            this.ordertime = ordertime;
        }

        public String getPayregfee() {
            return payregfee;
        }

        public void setPayregfee(String payregfee) {
            this.payregfee = payregfee;
        }

        public String getPayMsg() {
            return PayMsg;
        }

        public void setPayMsg(String payMsg) {
            PayMsg = payMsg;
        }

        public String getPayOrderId() {
            return PayOrderId;
        }

        public void setPayOrderId(String payOrderId) {
            PayOrderId = payOrderId;
        }

        public String getExt1() {
            return Ext1;
        }

        public void setExt1(String ext1) {
            Ext1 = ext1;
        }

        public String getExt2() {
            return Ext2;
        }

        public void setExt2(String ext2) {
            Ext2 = ext2;
        }
        public String getReserveSource() {
            return reserveSource;
        }

        public void setReserveSource(String reserveSource) {
            this.reserveSource = reserveSource;
        }

    }
}
