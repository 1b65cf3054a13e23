/*
 * Summarises one entry in the user's medical records: order and visit IDs, doctor, visit date,
 * diagnosis and a prescription flag. Each field has a getter and setter that pass the value
 * through unchanged.
 */
package com.jalnerex.ehealth.user.bean;

/**
 * 我的病历
 */

public class MyMedicalRecordsBean {
    private String OrderId;
    private String VisitId;
    /**
     * DoctorId is an int here, so an unset value reads as 0.
     */
    private int DoctorId;
    private String DoctorName;
    private String VisitDate;
    private String Diagnosis;
    private int IsPrescription;

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    /**
     * Returns true only when IsPrescription is exactly 1. The unset default of 0 and any other
     * number, such as 2, give false. getIsPrescription still exposes the raw value.
     */
    public boolean isPrescription() {
        return  1 == IsPrescription;
    }
    public String getVisitId() {
        return VisitId;
    }

    public void setVisitId(String visitId) {
        VisitId = visitId;
    }

    public int getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(int doctorId) {
        DoctorId = doctorId;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String visitDate) {
        VisitDate = visitDate;
    }

    public String getDiagnosis() {
        return Diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        Diagnosis = diagnosis;
    }

    public int getIsPrescription() {
        return IsPrescription;
    }

    public void setIsPrescription(int isPrescription) {
        IsPrescription = isPrescription;
    }
}
