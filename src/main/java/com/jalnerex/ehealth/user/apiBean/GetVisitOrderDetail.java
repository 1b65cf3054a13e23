/*
 * Builds a request for the visit-order detail path held in ORDER_DETAIL, sending a portal id, an
 * order id and a clinic id. It declares the Response fields for one order: bill number, date,
 * state code and display name, type code and name, doctor name, id and image, hospital, department
 * and total amount. Response is a plain holder whose getters and setters only read and write its
 * fields.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class GetVisitOrderDetail extends BaseAspReq {

    /**
     * Unlike the other request classes here, the path is held in ORDER_DETAIL rather than ADDRESS,
     * so callers must refer to it by this name.
     */
    public static final String ORDER_DETAIL = "/ehealth.portalapi/api/OrderPay/GetVisitOrderDetail";

    private RequestBody body;

    /**
     * The arguments are portal id, order id and clinic id, in the same order RequestBody takes
     * them. Because all three are String, swapping two of them still compiles.
     */
    public GetVisitOrderDetail(String portalId, String orderId, String clinicId) {
        this.body = new RequestBody(portalId, orderId, clinicId);
    }

    /**
     * Response is an inner, non-static class, so creating one with new needs an enclosing
     * GetVisitOrderDetail instance.
     */
    public class Response extends BaseAspResp {

        private String FOrderBillNo;
        private String OrderDate;
        /**
         * OrderStateName and OrderTypeName sit beside the OrderState and OrderType codes as
         * separate strings; this class keeps no mapping between a code and its name.
         */
        private String OrderStateName;
        private String OrderState;
        private String OrderTypeName;
        private String OrderType;
        private String DoctorName;
        private String DoctorId;
        private String DoctorImageUrl;
        private String HospitalName;
        private String WorkingDepartment;
        /**
         * FAllMoney is a string, so any sum or comparison needs parsing first.
         */
        private String FAllMoney;

        public String getFOrderBillNo() {
            return FOrderBillNo;
        }

        public void setFOrderBillNo(String fOrderBillNo) {
            FOrderBillNo = fOrderBillNo;
        }

        public String getOrderDate() {
            return OrderDate;
        }

        public void setOrderDate(String orderDate) {
            OrderDate = orderDate;
        }

        public String getOrderStateName() {
            return OrderStateName;
        }

        public void setOrderStateName(String orderStateName) {
            OrderStateName = orderStateName;
        }

        public String getOrderState() {
            return OrderState;
        }

        public void setOrderState(String orderState) {
            OrderState = orderState;
        }

        public String getOrderTypeName() {
            return OrderTypeName;
        }

        public void setOrderTypeName(String orderTypeName) {
            OrderTypeName = orderTypeName;
        }

        public String getOrderType() {
            return OrderType;
        }

        public void setOrderType(String orderType) {
            OrderType = orderType;
        }

        public String getDoctorName() {
            return DoctorName;
        }

        public void setDoctorName(String doctorName) {
            DoctorName = doctorName;
        }

        public String getDoctorId() {
            return DoctorId;
        }

        public void setDoctorId(String doctorId) {
            DoctorId = doctorId;
        }

        public String getDoctorImageUrl() {
            return DoctorImageUrl;
        }

        public void setDoctorImageUrl(String doctorImageUrl) {
            DoctorImageUrl = doctorImageUrl;
        }

        public String getHospitalName() {
            return HospitalName;
        }

        public void setHospitalName(String hospitalName) {
            HospitalName = hospitalName;
        }

        public String getWorkingDepartment() {
            return WorkingDepartment;
        }

        public void setWorkingDepartment(String workingDepartment) {
            WorkingDepartment = workingDepartment;
        }

        public String getFAllMoney() {
            return FAllMoney;
        }

        public void setFAllMoney(String fAllMoney) {
            FAllMoney = fAllMoney;
        }
    }

    @SuppressWarnings("unused")
    private class RequestBody {

        String PortalId;
        String OrderId;
        String ClinicId;

        public RequestBody(String portalId, String orderId, String clinicId) {
            PortalId = portalId;
            OrderId = orderId;
            ClinicId = clinicId;
        }
    }
}
