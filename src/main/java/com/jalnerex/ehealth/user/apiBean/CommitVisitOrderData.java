/*
 * Submits a visit order for a doctor at the Visit/SubmitVisitOrder endpoint. The body carries the
 * doctor ID and the amount, plus fixed visit and business types. Response returns the new order
 * ID, the amount echoed back and an order code, and its reason text depends on that code.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

/**
 * 提交订单
 */
public class CommitVisitOrderData extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/Visit/SubmitVisitOrder";
    private NetReqBody body;

    public CommitVisitOrderData(String doctorId, String fMoney) {
        body = new NetReqBody(doctorId, fMoney);
    }

    private class NetReqBody extends BaseNetReqBody {
        String DoctorId;
        String VisitType;
        String FMoney;
        String BusinessType;

        public NetReqBody(String doctorId, String fMoney) {
            DoctorId = doctorId;
            // VisitType and BusinessType are fixed strings set here, not chosen by the caller.
            VisitType = "6";
            FMoney = fMoney;
            BusinessType = "2";
        }
    }

    public static class Response extends BaseAspResp {

        private String OrderId;
        private String FMoneyReturn;
        private String OrderCode;

        /**
         * Only the exact string "0" counts as ok. A null code, or any other code such as "1",
         * returns false.
         */
        public boolean isOrderCodeOk(){
            return "0".equals(OrderCode);
        }

        @Override
        public String getReason() {
            // When the order code is not ok, the fixed message (price has changed, please retry)
            // replaces whatever reason the base response holds. Otherwise the base reason is
            // returned unchanged.
            if (!isOrderCodeOk()){
                return "价格已变动，请重试";
            }

            return super.getReason();
        }

        public String getOrderId() {
            return OrderId;
        }

        public void setOrderId(String OrderId) {
            this.OrderId = OrderId;
        }

        public String getFMoneyReturn() {
            return FMoneyReturn;
        }

        public void setFMoneyReturn(String fMoneyReturn) {
            FMoneyReturn = fMoneyReturn;
        }
    }
}
