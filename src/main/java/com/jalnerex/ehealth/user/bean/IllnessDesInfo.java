/*
 * Describes one diagnosis option that can be picked during an inquiry: its code and name, the
 * main-complaint text, the disease system and department it belongs to, and a sex value. It also
 * holds a pair of age strings named as forbidden start and end ages, a merged-diagnosis string and
 * a selection flag for the picker. Every field is a plain property with no checks, so what the sex
 * number or the age strings mean is left to the code that reads them. The class is Serializable so
 * an instance can be passed or stored as a whole.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

public class IllnessDesInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    private String diagnoseCode;
    private String mainSuit;
    private String diagnoseName;
    /**
     * Selection state for the picker rather than data about the diagnosis; it starts false.
     */
    private boolean isSelected;
    private String forbiddenEndAge;
    private String diseaseSystem;
    private String departmentCode;
    /**
     * An int, so an unset sex reads as 0 rather than null, unlike the String fields.
     */
    private int sex;
    private String departmentString;
    /**
     * Kept as a String like forbiddenEndAge, so any age comparison needs parsing and must handle
     * null or non-numeric text.
     */
    private String forbiddenStartAge;
    private String mergeDiagnose;

    public String getMergeDiagnose() {
        return mergeDiagnose;
    }

    public void setMergeDiagnose(String mergeDiagnose) {
        this.mergeDiagnose = mergeDiagnose;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getDiagnoseCode() {
        return diagnoseCode;
    }

    public void setDiagnoseCode(String diagnoseCode) {
        this.diagnoseCode = diagnoseCode;
    }

    public String getMainSuit() {
        return mainSuit;
    }

    public void setMainSuit(String mainSuit) {
        this.mainSuit = mainSuit;
    }

    public String getDiagnoseName() {
        return diagnoseName;
    }

    public void setDiagnoseName(String diagnoseName) {
        this.diagnoseName = diagnoseName;
    }

    public String getForbiddenEndAge() {
        return forbiddenEndAge;
    }

    public void setForbiddenEndAge(String forbiddenEndAge) {
        this.forbiddenEndAge = forbiddenEndAge;
    }

    public String getDiseaseSystem() {
        return diseaseSystem;
    }

    public void setDiseaseSystem(String diseaseSystem) {
        this.diseaseSystem = diseaseSystem;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getDepartmentString() {
        return departmentString;
    }

    public void setDepartmentString(String departmentString) {
        this.departmentString = departmentString;
    }

    public String getForbiddenStartAge() {
        return forbiddenStartAge;
    }

    public void setForbiddenStartAge(String forbiddenStartAge) {
        this.forbiddenStartAge = forbiddenStartAge;
    }

    @Override
    public String toString() {
        // Leaves out mergeDiagnose, so two objects that differ only in that field print the same.
        return "IllnessDesInfo{" +
                "diagnoseCode='" + diagnoseCode + '\'' +
                ", mainSuit='" + mainSuit + '\'' +
                ", diagnoseName='" + diagnoseName + '\'' +
                ", isSelected=" + isSelected +
                ", forbiddenEndAge='" + forbiddenEndAge + '\'' +
                ", diseaseSystem='" + diseaseSystem + '\'' +
                ", departmentCode='" + departmentCode + '\'' +
                ", sex=" + sex +
                ", departmentString='" + departmentString + '\'' +
                ", forbiddenStartAge='" + forbiddenStartAge + '\'' +
                '}';
    }
}
