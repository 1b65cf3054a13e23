/*
 * Holds one patient that a user may book for: ID, name, sex, ID card, mobile and whether the
 * patient is the account holder, plus age, date of birth and an age text. The six-argument
 * constructor fills the core fields. Age, date of birth and age text stay null until their setters
 * run.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 *就诊人信息
 */
public class PatientBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String MemberId;
    private String MemberName;//姓名
    private String Sex;//(F - 女 M - 男)
    private String IdCard;
    private String Mobile;
    /**
     * The getter is isSelf and the setter is setSelf. The no-argument constructor leaves this flag
     * false.
     */
    private boolean isSelf;//是不是添加者
    private String MemberAge;
    private String MemberDob;

    /**
     * AgeText is declared further down. Field order does not matter in Java, so these accessors
     * work regardless.
     */
    public void setAgeText(String ageText) {
        AgeText = ageText;
    }

    public String getAgeText() {
        return AgeText;
    }

    private String AgeText;

    public void setMemberAge(String memberAge) {
        MemberAge = memberAge;
    }

    public String getMemberAge() {
        return MemberAge;
    }

    public void setMemberDob(String memberDob) {
        MemberDob = memberDob;
    }

    public String getMemberDob() {
        return MemberDob;
    }

    /**
     * Leaves every string field null and isSelf false, for callers that fill the object through
     * setters.
     */
    public PatientBean() {

    }

    public PatientBean(String memberId, String memberName, String sex, String idCard, String mobile, boolean isSelf) {
        MemberId = memberId;
        MemberName = memberName;
        Sex = sex;
        IdCard = idCard;
        Mobile = mobile;
        this.isSelf = isSelf;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public String getMemberId() {
        return MemberId;
    }

    public String getMemberName() {
        return MemberName;
    }

    public String getSex() {
        return Sex;
    }

    public String getIdCard() {
        return IdCard;
    }

    public String getMobile() {
        return Mobile;
    }

    public boolean isSelf() {
        return isSelf;
    }

    /**
     * Lists only the six constructor fields; MemberAge, MemberDob and AgeText never appear in the
     * result.
     */
    @Override
    public String toString() {
        return "PatientBean{" +
                "MemberId='" + MemberId + '\'' +
                ", MemberName='" + MemberName + '\'' +
                ", Sex='" + Sex + '\'' +
                ", IdCard='" + IdCard + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", isSelf=" + isSelf +
                '}';
    }
}
