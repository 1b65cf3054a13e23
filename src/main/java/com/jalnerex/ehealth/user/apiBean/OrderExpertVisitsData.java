/*
 * Fetches the detail of an expert-visit order. The request carries only an order number, wrapped
 * in a NetReqBody. Response holds the order, doctor, hospital and amount fields that come back.
 * The constructor is the only place the body is built, so each instance stays bound to one order
 * number for its whole life.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;
import com.jalnerex.ehealth.user.bean.ActivityBean;

import java.util.ArrayList;

/**
 * 订单详情:预约专家门诊
 */
public class OrderExpertVisitsData extends BaseAspReq {
    /**
     * Endpoint path of the order-detail call, given relative to the host.
     */
    public static final String ADDRESS = "/ehealth.portalapi/api/OrderPay/GetVisitOrderDetail";
    /**
     * Set once by the constructor and never exposed, so querying another order needs a new
     * instance.
     */
    private NetReqBody body;

    public OrderExpertVisitsData(String orderId) {
        this.body = new NetReqBody(orderId);
    }

    /**
     * Private and non-static, so it can only be created from inside this class, which the
     * constructor does.
     */
    private class NetReqBody extends BaseNetReqBody {
        /**
         * Keeps the orderId exactly as passed; a null or empty value is stored as is.
         */
        String OrderId;//订单编号

        public NetReqBody(String orderId) {
            OrderId = orderId;
        }
    }

    /**
     * Static, so it can be created without an outer request object. Money, dates and states are
     * all kept as String, so callers parse them if they need numbers or dates.
     */
    public static class Response extends BaseAspResp {
        /**
         * VisitType and FCloseOrderReason have getters but no setters, so code outside this class
         * cannot write them through methods.
         */
        private String VisitType;//服务类型
        private String FCloseOrderReason;//关闭订单原因
        private String FOrderBillNo;//订单单号
        private String OrderDate;//下单日期
        private String OrderStateName;//订单状态名称
        private String OrderState;//订单状态;
        private String OrderTypeName;//订单类型
        private String OrderType;//订单类型
        private String DoctorId;//医生ID
        private String DoctorName;//医生姓名
        private String DoctorImageUrl;//医生头像
        private String HospitalName;//专家所属于医院名称
        private String WorkingDepartment;//专家所属于医院的科室
        /**
         * Total amount as text; nothing here parses or rounds it.
         */
        private String FAllMoney;//总金额

        /**
         * Public and without accessors, unlike the other fields; it stays null until something
         * assigns it.
         */
        public ArrayList<ActivityBean> listActivity;

        public String getVisitType() {
            return VisitType;
        }

        public String getFCloseOrderReason() {
            return FCloseOrderReason;
        }

        public String getFOrderBillNo() {
            return FOrderBillNo;
        }

        public void setFOrderBillNo(String FOrderBillNo) {
            this.FOrderBillNo = FOrderBillNo;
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

        public String getDoctorId() {
            return DoctorId;
        }

        public void setDoctorId(String doctorId) {
            DoctorId = doctorId;
        }

        public String getDoctorName() {
            return DoctorName;
        }

        public void setDoctorName(String doctorName) {
            DoctorName = doctorName;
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

        public void setFAllMoney(String FAllMoney) {
            this.FAllMoney = FAllMoney;
        }
    }
}
