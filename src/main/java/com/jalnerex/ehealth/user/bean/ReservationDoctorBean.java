/*
 * Holds one doctor entry in a reservation listing as a plain serializable value object. Every
 * field is private, and its public getter and setter return or store it unchanged, with no
 * validation or derived values. All fields except NeedSign are strings, so counts and flags arrive
 * and leave as text and any parsing is left to the caller. Field names keep their capitalised
 * spelling, and renaming one changes the class's serialized form.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

public class ReservationDoctorBean implements Serializable {

    /**
     * The serialization stamp is fixed, so beans serialized earlier stay readable while the fields
     * stay compatible. Changing the number makes those older copies fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 456131733L;

    private String ClinicName;
    private String ClinicId;
    private String EmployeeId;
    /**
     * Count is kept as a String, so a numeric comparison or sort needs parsing by the caller, and
     * it reads null until set.
     */
    private String Count;
    private String EmployeeName;
    private String EmployeeImgPath;
    private String TermName;
    private String ResumeIntroduction;
    private String Status;
    private String Department;
    /**
     * IsAppFull is a string flag, not a boolean, and this class accepts any text for it.
     */
    private String IsAppFull;
    /**
     * NeedSign is the only primitive field, so an unset bean reports 0 rather than null.
     */
    private int NeedSign;
    private String HospitalName;

    public String getClinicName() {
        return ClinicName;
    }

    public void setClinicName(String ClinicName) {
        this.ClinicName = ClinicName;
    }

    public String getClinicId() {
        return ClinicId;
    }

    public void setClinicId(String ClinicId) {
        this.ClinicId = ClinicId;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(String EmployeeId) {
        this.EmployeeId = EmployeeId;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String Count) {
        this.Count = Count;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String EmployeeName) {
        this.EmployeeName = EmployeeName;
    }

    public String getEmployeeImgPath() {
        return EmployeeImgPath;
    }

    public void setEmployeeImgPath(String EmployeeImgPath) {
        this.EmployeeImgPath = EmployeeImgPath;
    }

    public String getTermName() {
        return TermName;
    }

    public void setTermName(String TermName) {
        this.TermName = TermName;
    }

    public String getResumeIntroduction() {
        return ResumeIntroduction;
    }

    public void setResumeIntroduction(String ResumeIntroduction) {
        this.ResumeIntroduction = ResumeIntroduction;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String Department) {
        this.Department = Department;
    }

    public String getIsAppFull() {
        return IsAppFull;
    }

    public void setIsAppFull(String IsAppFull) {
        this.IsAppFull = IsAppFull;
    }

    public int getNeedSign() {
        return NeedSign;
    }

    public void setNeedSign(int NeedSign) {
        this.NeedSign = NeedSign;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String HospitalName) {
        this.HospitalName = HospitalName;
    }

    /**
     * This static accessor only exposes the serialization constant and reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
