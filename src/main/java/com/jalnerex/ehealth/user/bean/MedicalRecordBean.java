/*
 * Holds the details of one visit: who the patient is, when and where they were seen and by whom,
 * the diagnosis and chief complaint, and text and count fields for prescriptions, examinations,
 * lab work and remedies. Each field is private, with a getter and setter that pass the value
 * through unchanged and do no validation. Unset strings read as null and unset counts read as 0,
 * so callers cannot tell a count that was never set from a real zero.
 */
package com.jalnerex.ehealth.user.bean;

/**
 * 就诊详情
 */

public class MedicalRecordBean {
    private String PatientId;
    private String PatientName;
    private String PatientDob;
    private String PatientGender;
    /**
     * Age is stored beside the date of birth rather than computed from it, so the two can disagree
     * if only one is updated.
     */
    private String PatientAge;
    private String PaitentImagthPath;
    private String IdCard;
    private String Diagnosis;
    /**
     * The visit date is kept as text and never parsed here, so sorting or comparing dates is left
     * to callers.
     */
    private String VisitDate;
    private String VisitId;
    private String Tags;
    private String Address;
    private String Phone;
    /**
     * The doctor, department and visit type are text labels, and this class does no lookup or
     * mapping on them.
     */
    private String CdDoctor;//接诊医生
    private String VisitDepartment;//就诊科室
    private String VisitType;//就诊方式
    /**
     * The section fields from RxInfo through InjectionInfo are opaque strings, and this class
     * neither parses nor checks them.
     */
    private String RxInfo;//处方单
    private String EmrInfo;
    private String RemedyInfo;
    private String LabInfo;
    private String ExamInfo;
    private String InjectionInfo;
    /**
     * Messages and Message are two separate fields with separate accessors, so writing one leaves
     * the other untouched.
     */
    private String Messages;
    private String ReturnID;
    private String Message;
    /**
     * The counts are primitive ints, so they start at 0 and cannot be null. None of them is tied
     * to its matching text field: setting RxInfo, for example, does not change RxCount.
     */
    private int RxCount;
    private int ExamCount;
    private int LabCount;
    private int RemedyCount;
    private String ChiefComplaint;

    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String patientId) {
        PatientId = patientId;
    }

    public String getPatientName() {
        return PatientName;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
    }

    public String getPatientDob() {
        return PatientDob;
    }

    public void setPatientDob(String patientDob) {
        PatientDob = patientDob;
    }

    public String getPatientGender() {
        return PatientGender;
    }

    public void setPatientGender(String patientGender) {
        PatientGender = patientGender;
    }

    public String getPatientAge() {
        return PatientAge;
    }

    public void setPatientAge(String patientAge) {
        PatientAge = patientAge;
    }

    public String getPaitentImagthPath() {
        return PaitentImagthPath;
    }

    public void setPaitentImagthPath(String paitentImagthPath) {
        PaitentImagthPath = paitentImagthPath;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public String getDiagnosis() {
        return Diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        Diagnosis = diagnosis;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String visitDate) {
        VisitDate = visitDate;
    }

    public String getVisitId() {
        return VisitId;
    }

    public void setVisitId(String visitId) {
        VisitId = visitId;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getCdDoctor() {
        return CdDoctor;
    }

    public void setCdDoctor(String cdDoctor) {
        CdDoctor = cdDoctor;
    }

    public String getVisitDepartment() {
        return VisitDepartment;
    }

    public void setVisitDepartment(String visitDepartment) {
        VisitDepartment = visitDepartment;
    }

    public String getVisitType() {
        return VisitType;
    }

    public void setVisitType(String visitType) {
        VisitType = visitType;
    }

    public String getRxInfo() {
        return RxInfo;
    }

    public void setRxInfo(String rxInfo) {
        RxInfo = rxInfo;
    }

    public String getEmrInfo() {
        return EmrInfo;
    }

    public void setEmrInfo(String emrInfo) {
        EmrInfo = emrInfo;
    }

    public String getRemedyInfo() {
        return RemedyInfo;
    }

    public void setRemedyInfo(String remedyInfo) {
        RemedyInfo = remedyInfo;
    }

    public String getLabInfo() {
        return LabInfo;
    }

    public void setLabInfo(String labInfo) {
        LabInfo = labInfo;
    }

    public String getExamInfo() {
        return ExamInfo;
    }

    public void setExamInfo(String examInfo) {
        ExamInfo = examInfo;
    }

    public String getInjectionInfo() {
        return InjectionInfo;
    }

    public void setInjectionInfo(String injectionInfo) {
        InjectionInfo = injectionInfo;
    }

    public String getMessages() {
        return Messages;
    }

    public void setMessages(String messages) {
        Messages = messages;
    }

    public String getReturnID() {
        return ReturnID;
    }

    public void setReturnID(String returnID) {
        ReturnID = returnID;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Returns the stored count, which is 0 when setRxCount was never called.
     */
    public int getRxCount() {
        return RxCount;
    }

    public void setRxCount(int rxCount) {
        RxCount = rxCount;
    }

    public int getExamCount() {
        return ExamCount;
    }

    public void setExamCount(int examCount) {
        ExamCount = examCount;
    }

    public int getLabCount() {
        return LabCount;
    }

    public void setLabCount(int labCount) {
        LabCount = labCount;
    }

    public int getRemedyCount() {
        return RemedyCount;
    }

    public void setRemedyCount(int remedyCount) {
        RemedyCount = remedyCount;
    }

    public String getChiefComplaint() {
        return ChiefComplaint;
    }

    public void setChiefComplaint(String chiefComplaint) {
        ChiefComplaint = chiefComplaint;
    }
}
