package cn.sytalor.smartmedical.protocol.platform;

import java.util.ArrayList;

/**
 * A seller's (by its account) ways of payment and of delivery (/mms getDistributionOrPaymentListBySellerAccount);
 * the answer is read into this message.
 */
public class GetDistributionOrPaymentListBySellerAccount extends BaseMessage {
    public static final String ADDRESS = "/mms/servlet/getDistributionOrPaymentListBySellerAccount";

    private RequestBody body;
    private ArrayList<PayMentBean> payMentData;

    public GetDistributionOrPaymentListBySellerAccount(String account) {
        body = new RequestBody();
        body.account = account;
    }

    public ArrayList<PayMentBean> getPayMentData() {
        return payMentData;
    }

    static class RequestBody {
        String account;
    }

    /** A way of payment: its name, and the pay_method the payment page takes. */
    public static class PayMentBean {
        private String selectName;
        private String paymentType;

        public String getSelectName() {
            return selectName;
        }

        public String getPaymentType() {
            return paymentType;
        }
    }
}
