/*
 * Gson-mapped reply to the WeChat unified order request. The field names inside Data are the
 * snake_case JSON keys themselves, so no @SerializedName annotations are needed. Unlike
 * ReserveWCPayResp, this reply carries no package value and no pay order id.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import java.io.Serializable;

/**
 * 微信统一下单: data carries the fields the WeChat SDK needs to start the payment.
 */
public class WxUnifiedOrderResp extends BaseJavaResp implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Filled from the JSON key "data". It is null when that key is absent, so guard against it
     * before building the payment call.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private String appid;
        /**
         * Underscored names are kept so that each field matches its JSON key. The getters and
         * setters keep the same underscores.
         */
        private String mch_id;
        private String nonce_str;
        private String prepay_id;
        private String sign;
        /**
         * The timestamp stays a String, as do all other fields, so it is passed on unchanged.
         */
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public void setMch_id(String mch_id) {
            this.mch_id = mch_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public void setNonce_str(String nonce_str) {
            this.nonce_str = nonce_str;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public void setPrepay_id(String prepay_id) {
            this.prepay_id = prepay_id;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
