/*
 * Holds the patient record returned by a lookup by ID card: member id, name, sex, age, mobile and
 * ID card number. It also carries two patient levels, each given as an int id with a display name.
 * Every field has a plain getter and setter, and nothing here links an id to its name, so whoever
 * sets them must keep the two in step.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.resp;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class SearchPatientBasicIdCardResp extends BaseAspResp {

    private String MemberId;
    private String MemberName;
    private String Sex;
    /**
     * Age is a String, not a number, so it must be parsed before any arithmetic.
     */
    private String MemberAge;
    private String Mobile;
    private String IdCard;
    /**
     * The level ids are primitive ints, so an unset level reads as 0 rather than null; callers
     * cannot tell a missing level from an id of 0 by this field alone.
     */
    private int PatientLevelId;
    private String PatientLevelIdName;
    private int PatientLevelId1;
    private String PatientLevelId1Name;

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getMemberAge() {
        return MemberAge;
    }

    public void setMemberAge(String memberAge) {
        MemberAge = memberAge;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public int getPatientLevelId() {
        return PatientLevelId;
    }

    public void setPatientLevelId(int patientLevelId) {
        PatientLevelId = patientLevelId;
    }

    public String getPatientLevelIdName() {
        return PatientLevelIdName;
    }

    public void setPatientLevelIdName(String patientLevelIdName) {
        PatientLevelIdName = patientLevelIdName;
    }

    public int getPatientLevelId1() {
        return PatientLevelId1;
    }

    public void setPatientLevelId1(int patientLevelId1) {
        PatientLevelId1 = patientLevelId1;
    }

    public String getPatientLevelId1Name() {
        return PatientLevelId1Name;
    }

    public void setPatientLevelId1Name(String patientLevelId1Name) {
        PatientLevelId1Name = patientLevelId1Name;
    }
}
