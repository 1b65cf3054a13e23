/*
 * Builds an inquiry order lookup from an order id and describes the reply. The constructor wraps
 * the id in a Body held in body. Response offers read-only getters for visit type, timing,
 * prescription and order state, doctor data and evaluation flags, and one getter turns a flag
 * string into a boolean.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

public class GetInquiryOrderInfo extends BaseAspReq {

    private Body body;

    //<editor-fold desc="构造">
    public GetInquiryOrderInfo(String orderId) {
        body = new Body(orderId);
    }
    //</editor-fold>

    //<editor-fold desc="请求类">
    private class Body extends BaseNetReqBody {

        /**
         * Set once by the constructor; Body has no other members.
         */
        String OrderId;

        Body(String orderId) {
            this.OrderId = orderId;
        }

    }
    //</editor-fold>

    //<editor-fold desc="返回类">
    public static class Response extends BaseAspResp {

        private String VisitType;
        private String CountTime;//倒计时
        /**
         * PresSheetState and FRemarkState are ints, so they read 0 when never assigned, while the
         * other fields read null.
         */
        private int PresSheetState;//处方单状态
        private String OrderState;//状态
        private String OrderStateName;//状态名称
        private int FRemarkState;
        private String DoctorName;
        private String DoctorId;
        private String DoctorImageUrl;
        private String IsEvaluated;  //是否评价
        private String EndTime;  //结束时间
        private String ServiceTime;//服务时长
        private String IsApplyTime;//是否申请加时，"1" 为是

        public String getVisitType() {
            return VisitType;
        }

        public String getCountTime() {
            return CountTime;
        }

        public int getPresSheetState() {
            return PresSheetState;
        }

        public String getOrderState() {
            return OrderState;
        }

        public String getOrderStateName() {
            return OrderStateName;
        }

        public int getFRemarkState() {
            return FRemarkState;
        }

        public String getDoctorName() {
            return DoctorName;
        }

        public String getDoctorId() {
            return DoctorId;
        }

        /**
         * Named with Img, but reads the DoctorImageUrl field.
         */
        public String getDoctorImgUrl() {
            return DoctorImageUrl;
        }

        public String getIsEvaluated() {
            return IsEvaluated;
        }

        public String getEndTime() {
            return EndTime;
        }

        public String getServiceTime() {
            return ServiceTime;
        }

        /**
         * True only when IsApplyTime is exactly "1"; null or any other text gives false.
         */
        public boolean getIsApplyTime() {
            return "1".equals(IsApplyTime);
        }

        public String getVisitId() {
            return VisitId;
        }

        /**
         * Declared after its getter; field order in Java does not affect access.
         */
        private String VisitId;
    }
    //</editor-fold>
}
