/*
 * Describes a doctor in a signing relationship: identity, clinic and department, title, biography,
 * state fields, contact number and images, plus one view-state flag. Every accessor passes its
 * field through untouched, and the only non-null default is IsCollapsed, which starts true. The
 * class implements Serializable but declares no serialVersionUID, so the runtime computes one from
 * the class structure. Adding or removing a member therefore makes older serialized instances
 * unreadable.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

public class SignDoctorBean implements Serializable {

    /**
     * IsDefault is a string, not a boolean, so callers must compare it against the exact text the
     * data source uses.
     */
    private String IsDefault;
    private String EmployeeId;
    private String Count;
    private String EmployeeName;
    private String Pinyin;
    /**
     * EmployeeImageUrl and EmployeeImgPath are separate fields with no link between them, and
     * setting one leaves the other untouched.
     */
    private String EmployeeImageUrl;
    private String TermName;
    private String ResumeIntroduction;
    /**
     * State and SignState are distinct fields, and neither setter changes the other.
     */
    private String State;
    private String ClinicName;
    private String DepartmentName;
    private String Department;
    private String SignState;
    private String EmployeeImgPath;
    /**
     * advance is the one field with a lower-case name, and its accessors are getAdvance and
     * setAdvance.
     */
    private String advance;
    private String PhoneNumber;
    private String HospitalName;

    /**
     * Because of this initializer, a bean created through its constructor starts collapsed and
     * stays so until setIsCollapsed(false) is called.
     */
    private boolean IsCollapsed = true;

    public String getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(String isDefault) {
        IsDefault = isDefault;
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

    public String getPinyin() {
        return Pinyin;
    }

    public void setPinyin(String Pinyin) {
        this.Pinyin = Pinyin;
    }

    public String getEmployeeImageUrl() {
        return EmployeeImageUrl;
    }

    public void setEmployeeImageUrl(String EmployeeImageUrl) {
        this.EmployeeImageUrl = EmployeeImageUrl;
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

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getClinicName() {
        return ClinicName;
    }

    public void setClinicName(String ClinicName) {
        this.ClinicName = ClinicName;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String DepartmentName) {
        this.DepartmentName = DepartmentName;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String Department) {
        this.Department = Department;
    }

    public String getSignState() {
        return SignState;
    }

    public void setSignState(String SignState) {
        this.SignState = SignState;
    }

    public String getEmployeeImgPath() {
        return EmployeeImgPath;
    }

    public void setEmployeeImgPath(String EmployeeImgPath) {
        this.EmployeeImgPath = EmployeeImgPath;
    }

    public String getAdvance() {
        return advance;
    }

    public void setAdvance(String advance) {
        this.advance = advance;
    }

    /**
     * The getter is named getIsCollapsed rather than isCollapsed, so any code or bean tool looking
     * up this property must use that name.
     */
    public boolean getIsCollapsed() {
        return IsCollapsed;
    }

    public void setIsCollapsed(boolean collapsed) {
        IsCollapsed = collapsed;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }
}
