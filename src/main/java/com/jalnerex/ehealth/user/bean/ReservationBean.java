/*
 * Holds the details of one registration: appointment and doctor IDs, department, clinic, dates,
 * terminal type, patient name, doctor picture path and status. Each field is read and written
 * through accessors that pass the value through unchanged. The class is Serializable with a fixed
 * version ID, and toString reports only the visit date.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 * 挂号成功之后根据挂号ID获取挂号信息
 */

public class ReservationBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps the version check stable when members are added or removed.
     */
    private static final long serialVersionUID = 3217893128L;

    private String AptId;
    private String Department;//科室
    private String EmployeeImgPath;//图像
    /**
     * VisitDate and AptDate are separate strings. Nothing here derives one from the other, so each
     * is set on its own.
     */
    private String VisitDate;//门诊日期
    private String ClinicName;//诊所名称
    private String AptDate;//就诊日期
    private String TermName;//终端类型
    private String PersonName;//就诊人姓名
    private String DoctorId;//医生ID
    private String DoctorName;//医生姓名
    /**
     * Status is a plain int, so an unset reservation reads 0, which matches neither listed state.
     */
    private int Status;//状态,1：挂号　2：　退号

    private String ClinicId;//诊所ID

    public String getClinicId() {
        return ClinicId;
    }

    public void setClinicId(String clinicId) {
        ClinicId = clinicId;
    }

    public String getDepartment() {
        return Department;
    }

    public String getEmployeeImgPath() {
        return EmployeeImgPath;
    }

    public void setEmployeeImgPath(String employeeImgPath) {
        EmployeeImgPath = employeeImgPath;
    }

    public String getAptDate() {
        return AptDate;
    }

    public String getAptId() {
        return AptId;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    public String getClinicName() {
        return ClinicName;
    }

    public String getTermName() {
        return TermName;
    }

    public String getPersonName() {
        return PersonName;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public int getStatus() {
        return Status;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public void setAptDate(String aptDate) {
        AptDate = aptDate;
    }

    public void setAptId(String aptId) {
        AptId = aptId;
    }

    public void setVisitDate(String visitDate) {
        VisitDate = visitDate;
    }

    public void setClinicName(String clinicName) {
        ClinicName = clinicName;
    }

    public void setTermName(String termName) {
        TermName = termName;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * Only VisitDate is included, so two reservations on the same date print identically.
     */
    @Override
    public String toString() {
        return "ReservationBean{" +
                ", VisitDate='" + VisitDate + '\'' +
                '}';
    }
}
