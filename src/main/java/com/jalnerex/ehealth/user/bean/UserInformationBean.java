/*
 * Holds a user's personal profile as strings: phone number, person id, names, gender, ethnicity,
 * identity card number, addresses, drug allergy, education, occupation, marital status and
 * balance. Most setters store their argument directly and the getters return fields as they are,
 * with no validation or formatting, so unset fields read null. The class is not Serializable and
 * has only the implicit no-argument constructor, so an instance is filled one field at a time
 * after creation. toString lists every field except balance.
 */
package com.jalnerex.ehealth.user.bean;

public class UserInformationBean {

    private String imageurl;
    private String phonenumber;
    /**
     * personid is held as text and never checked, so comparing users by it is a plain string
     * comparison.
     */
    private String personid;
    private String personname;
    private String personothername;
    private String persongender;
    private String ethnic;
    /**
     * The identity card number is stored and returned verbatim, and it is also included in
     * toString, so logging this bean writes it out.
     */
    private String idcard;
    private String persondo;
    private String createdate;
    /**
     * address, bornaddress and liveAddress are three independent fields, and setting one never
     * fills the others.
     */
    private String address;
    private String bornaddress;
    private String liveAddress;
    private String drugalllergy;
    private String education;
    private String occupation;
    private String marriage;
    /**
     * balance is text, so any arithmetic needs parsing by the caller, and it is the one field that
     * toString leaves out.
     */
    private String balance;

    public String getBornaddress() {
        return bornaddress;
    }

    public void setBornaddress(String bornaddress) {
        this.bornaddress = bornaddress;
    }

    public String getLiveAddress() {
        return liveAddress;
    }

    public void setLiveAddress(String liveAddress) {
        this.liveAddress = liveAddress;
    }

    public void setImageurl(String imageurl) {
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getPersonid() {
        return personid;
    }

    public void setPersonid(String personid) {
        this.personid = personid;
    }

    public String getPersonname() {
        return personname;
    }

    public void setPersonname(String personname) {
        this.personname = personname;
    }

    public String getPersonothername() {
        return personothername;
    }

    public void setPersonothername(String personothername) {
        this.personothername = personothername;
    }

    public String getPersongender() {
        return persongender;
    }

    public void setPersongender(String persongender) {
        this.persongender = persongender;
    }

    public String getEthnic() {
        return ethnic;
    }

    public void setEthnic(String ethnic) {
        this.ethnic = ethnic;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getCreatedate() {
        return createdate;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getPersondo() {
        return persondo;
    }

    public void setPersondo(String persondo) {
        this.persondo = persondo;
    }

    public String getDrugalllergy() {
        return drugalllergy;
    }


    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Concatenates field values in a fixed order, each string wrapped in single quotes. A null
     * field prints as personname='null', so an unset field looks the same as the literal text
     * null.
     */
    @Override
    public String toString() {
        return "UserInformationBean{" +
                "imageurl='" + imageurl + '\'' +
                ", personid='" + personid + '\'' +
                ", personname='" + personname + '\'' +
                ", personothername='" + personothername + '\'' +
                ", persongender='" + persongender + '\'' +
                ", ethnic='" + ethnic + '\'' +
                ", idcard='" + idcard + '\'' +
                ", persondo='" + persondo + '\'' +
                ", createdate='" + createdate + '\'' +
                ", address='" + address + '\'' +
                ", bornaddress='" + bornaddress + '\'' +
                ", liveAddress='" + liveAddress + '\'' +
                ", drugalllergy='" + drugalllergy + '\'' +
                ", phonenumber='" + phonenumber + '\'' +
                ", education='" + education + '\'' +
                ", occupation='" + occupation + '\'' +
                ", marriage='" + marriage + '\'' +
                '}';
    }
}
