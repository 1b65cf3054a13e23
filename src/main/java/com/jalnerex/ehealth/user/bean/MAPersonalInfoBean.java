/*
 * Holds one person's details for a medical record as plain strings: name, gender, ethnicity, ID
 * card, date of birth, phone, address, marital status and education level. Each value that has an
 * accessor pair is stored and returned exactly as given, with no checks or conversion. Null or
 * empty input is kept as it is.
 */
package com.jalnerex.ehealth.user.bean;

/**
 * 医疗档案的个人详情
 */

public class MAPersonalInfoBean {
    private String PersonName;//姓名
    private String PersonGender;//性别
    private String Ethnic;//民族
    private String IdCard;//身份证
    /**
     * The date of birth stays as text. Nothing here parses or validates it, so whatever format a
     * caller passes in comes back unchanged.
     */
    private String PersonDob;//出生日期
    private String Telephone;//电话
    private String ResidenceAddress;//地址
    private String Marriage;//婚姻状况
    private String Education;//文化程度

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    public String getPersonGender() {
        return PersonGender;
    }

    public void setPersonGender(String personGender) {
        PersonGender = personGender;
    }

    public String getEthnic() {
        return Ethnic;
    }

    public void setEthnic(String ethnic) {
        Ethnic = ethnic;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public String getPersonDob() {
        return PersonDob;
    }

    public void setPersonDob(String personDob) {
        PersonDob = personDob;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getResidenceAddress() {
        return ResidenceAddress;
    }

    public void setResidenceAddress(String residenceAddress) {
        ResidenceAddress = residenceAddress;
    }

    public String getMarriage() {
        return Marriage;
    }

    public void setMarriage(String marriage) {
        Marriage = marriage;
    }
}
