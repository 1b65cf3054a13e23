/*
 * Read-only record of one of the user's consultations: order, doctor, visit, patient and diagnosis
 * values, all stored as strings. No constructor or setter assigns them, so they start as null.
 * Only a mechanism that writes private fields directly can fill them.
 */
package com.jalnerex.ehealth.user.bean;

/**
 * 我的问诊信息
 */

public class MineInquiryBean {

    private String OrderId;
    private String DoctorName;
    private String DoctorId;
    private String DoctorImageUrl;
    private String VisitDate;
    /**
     * Each status and type is kept as a code next to its display name. Nothing here maps one to
     * the other, so the two can disagree.
     */
    private String VisitStatus;
    private String VisitStatusName;
    private String VisitType;
    private String VisitTypeName;
    private String HealthInfo;
    private String VisitId;
    private String OrderDate;
    private String PatientId;
    private String PatientName;
    /**
     * Patient sex and age are text and are read back exactly as stored.
     */
    private String PatientSex;
    private String PatientAge;
    private String Diagnosis;//问诊结果

    public String getOrderId() {
        return OrderId;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public String getDoctorImageUrl() {
        return DoctorImageUrl;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    public String getVisitStatus() {
        return VisitStatus;
    }

    public String getVisitStatusName() {
        return VisitStatusName;
    }

    public String getVisitType() {
        return VisitType;
    }

    public String getVisitTypeName() {
        return VisitTypeName;
    }

    public String getHealthInfo() {
        return HealthInfo;
    }

    public String getVisitId() {
        return VisitId;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public String getPatientId() {
        return PatientId;
    }

    public String getPatientName() {
        return PatientName;
    }

    public String getPatientSex() {
        return PatientSex;
    }

    public String getPatientAge() {
        return PatientAge;
    }

    public String getDiagnosis() {
        return Diagnosis;
    }
    
}
