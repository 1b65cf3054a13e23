/*
 * Gson-mapped reply to the appointment WeChat order request. The outer class holds a single
 * DataBean. DataBean's string fields are filled from the JSON object of the same names. The
 * exception is packageX, which is bound to the "package" key.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import com.google.gson.annotations.SerializedName;
import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import java.io.Serializable;

/**
 * 预约挂号微信下单: data carries the fields the WeChat SDK needs to start the payment.
 */
public class ReserveWCPayResp extends BaseJavaResp implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Read by Gson from the JSON key "data". It stays null when the reply has no such key, so
     * callers must check it before reading the payment fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every value is kept as a String, including timestamp, so the fields can be handed on to the
     * payment request exactly as the server sent them.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * "package" is a reserved word in Java and cannot be a field name, so the annotation binds
         * that JSON key to packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;
        /**
         * This field has a getter but no setter. Gson still fills it, because Gson writes fields
         * directly by reflection rather than through setters.
         */
        private String payOrderId;

        public String getPayOrderId() {
            return payOrderId;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
