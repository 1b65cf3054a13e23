/*
 * Holds one participant row of a consultation: doctor id, name and avatar, drugstore id, inquiry
 * price, order id and order state. All are strings with plain getters and setters. Price and state
 * stay text, so numeric use needs parsing.
 */
package com.jalnerex.ehealth.user.bean;

/**
 * 参与会诊的专家和药店药师的信息
 */
public class ExpertTeamInquiryBean {

    /**
     * DoctorId : C6364676-61E7-45C8-94D1-B09BBEA4A800
     * DrugstoreId : 6C7909C0-4426-4DEC-A6BD-E2EAC1A03BA6
     * InquiryPrice : 24.00
     * OrderId : 518447DCB0B09E8F02769AF7F9619D40
     * OrderState : 1
     */

    private String DoctorId;
    private String DoctorAvatar;
    private String DrugstoreId;
    /**
     * Text such as "24.00"; parse with BigDecimal rather than double to keep cents exact.
     */
    private String InquiryPrice;
    private String OrderId;
    /**
     * A string, so compare with equals, e.g. "1".equals(getOrderState()), which also tolerates
     * null.
     */
    private String OrderState;
    private String DoctorName;

    public String getDoctorId() {
        return DoctorId;
    }

    public String getDoctorAvatar() {
        return DoctorAvatar;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public String getDrugstoreId() {
        return DrugstoreId;
    }

    public String getInquiryPrice() {
        return InquiryPrice;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getOrderState() {
        return OrderState;
    }

    public void setDoctorId(String DoctorId) {
        this.DoctorId = DoctorId;
    }

    public void setDoctorAvatar(String DoctorAvatar) {
        this.DoctorAvatar = DoctorAvatar;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public void setDrugstoreId(String DrugstoreId) {
        this.DrugstoreId = DrugstoreId;
    }

    public void setInquiryPrice(String InquiryPrice) {
        this.InquiryPrice = InquiryPrice;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public void setOrderState(String OrderState) {
        this.OrderState = OrderState;
    }
}
