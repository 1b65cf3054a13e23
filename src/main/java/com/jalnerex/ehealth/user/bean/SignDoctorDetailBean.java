/*
 * Holds the details of one signing contract with a doctor: contract id, doctor identity, clinic,
 * department, title, image, state, biography and signing date. Each setter stores its argument
 * unchanged and each getter returns it without validation, so a field left unset reads null.
 * Unlike most beans in this package, it does not implement Serializable, so it cannot be passed
 * where a Serializable instance is required.
 */
package com.jalnerex.ehealth.user.bean;

public class SignDoctorDetailBean {

    private String ContractId;//合同ID
    private String EmployeeId;//医生ID
    private String EmployeeName;//医生姓名
    private String ClinicName;//诊所名称
    private String DepartmentName;//科室名称
    private String TermName;//职称名称
    private String EmployeeImageUrl;//医生图片地址
    /**
     * The state is stored exactly as given and no set of values is enforced, so callers must
     * compare against the strings the source returns.
     */
    private String SignState;//冻结状态
    private String ResumeIntroduction;//医生简介
    /**
     * The signing date is a string, so ordering or reformatting dates needs parsing by the caller.
     */
    private String SignDate;//签约日期

    public void setContractId(String ContractId) {
        this.ContractId = ContractId;
    }

    public String getContractId() {
        return ContractId;
    }

    public void setEmployeeId(String EmployeeId) {
        this.EmployeeId = EmployeeId;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeName(String EmployeeName) {
        this.EmployeeName = EmployeeName;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setClinicName(String ClinicName) {
        this.ClinicName = ClinicName;
    }

    public String getClinicName() {
        return ClinicName;
    }

    public void setDepartmentName(String DepartmentName) {
        this.DepartmentName = DepartmentName;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setTermName(String TermName) {
        this.TermName = TermName;
    }

    public String getTermName() {
        return TermName;
    }

    public void setEmployeeImageUrl(String EmployeeImageUrl) {
        this.EmployeeImageUrl = EmployeeImageUrl;
    }

    public String getEmployeeImageUrl() {
        return EmployeeImageUrl;
    }

    public void setSignState(String SignState) {
        this.SignState = SignState;
    }

    public String getSignState() {
        return SignState;
    }

    public void setResumeIntroduction(String ResumeIntroduction) {
        this.ResumeIntroduction = ResumeIntroduction;
    }

    public String getResumeIntroduction() {
        return ResumeIntroduction;
    }

    public void setSignDate(String SignDate) {
        this.SignDate = SignDate;
    }

    public String getSignDate() {
        return SignDate;
    }
}
