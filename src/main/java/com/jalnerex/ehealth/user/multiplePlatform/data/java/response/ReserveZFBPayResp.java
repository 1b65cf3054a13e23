/*
 * Gson-mapped reply to the appointment Alipay order request. The outer object holds one DataBean,
 * which carries the pay order id next to the order string.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import java.io.Serializable;

/**
 * 预约挂号支付宝下单: payMsg is the order string handed to Alipay.
 */
public class ReserveZFBPayResp extends BaseJavaResp implements Serializable {
    private static final long serialVersionUID = 1L;
    private DataBean dataBean;

    public DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String payOrderId;
        private String payMsg;

        public String getPayOrderId() {
            return payOrderId;
        }

        public void setPayOrderId(String payOrderId) {
            this.payOrderId = payOrderId;
        }

        public String getPayMsg() {
            return payMsg;
        }

        public void setPayMsg(String payMsg) {
            this.payMsg = payMsg;
        }
    }
}
