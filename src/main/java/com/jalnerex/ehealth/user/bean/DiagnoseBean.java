/*
 * Mutable holder for one consultation record: doctor name, id and image link; visit date, status
 * and type, each with a separate display name; health info, order date, order id and an evaluated
 * flag. Every value, including dates, codes and the flag, is a plain String with a getter and
 * setter, so nothing here parses values or checks ranges.
 */
package com.jalnerex.ehealth.user.bean;

/** 问诊Bean
 *
 */
public class DiagnoseBean {


    /** 医生名字 **/
    private String DoctorName;
    /** 医生Id **/
    private String DoctorId;
    /** 医生头像 **/
    private String DoctorImageUrl;
    /** 就诊时间 **/
    private String VisitDate;
    /** 就诊状态 **/
    private String VisitStatus;
    /** 就诊状态名称 **/
    private String VisitStatusName;
    /** 就诊类型 **/
    private String VisitType;
    /** 就诊类型名称 **/
    private String VisitTypeName;
    /** 健康信息 **/
    private String HealthInfo;
    /** 下单时间 **/
    private String OrderDate;
    /** 订单Id **/
    private String OrderId;
    /** 是否评价 **/
    private String IsEvaluated;

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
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

    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String visitDate) {
        VisitDate = visitDate;
    }

    public String getVisitStatus() {
        return VisitStatus;
    }

    /**
     * Setting the status does not touch VisitStatusName. The two fields must be set together to
     * stay in step.
     */
    public void setVisitStatus(String visitStatus) {
        VisitStatus = visitStatus;
    }

    public String getVisitStatusName() {
        return VisitStatusName;
    }

    public void setVisitStatusName(String visitStatusName) {
        VisitStatusName = visitStatusName;
    }

    public String getVisitType() {
        return VisitType;
    }

    /**
     * As with status, the type code and VisitTypeName are independent. Updating one leaves the
     * other unchanged.
     */
    public void setVisitType(String visitType) {
        VisitType = visitType;
    }

    public String getVisitTypeName() {
        return VisitTypeName;
    }

    public void setVisitTypeName(String visitTypeName) {
        VisitTypeName = visitTypeName;
    }

    public String getHealthInfo() {
        return HealthInfo;
    }

    public void setHealthInfo(String healthInfo) {
        HealthInfo = healthInfo;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getIsEvaluated() {
        return IsEvaluated;
    }

    /**
     * The flag is a String and nothing here converts it to a boolean, so callers must compare its
     * text themselves.
     */
    public void setIsEvaluated(String isEvaluated) {
        IsEvaluated = isEvaluated;
    }
}
