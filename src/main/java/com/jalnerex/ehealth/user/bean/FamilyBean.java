/*
 * Holds one family member to notify: name, phone, relation, member id, id card and a notify flag.
 * It has getters, setters and a constructor that fills all six fields. It is Serializable with a
 * fixed version so it can be stored or passed whole. toString prints name, phone, notify flag and
 * relation, and leaves out MemberId and IdCard.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 * 需要提醒的家人
 *
 */
public class FamilyBean implements Serializable {

    /**
     * Fixed stream version; changing it makes FamilyBean data serialized under the old value fail
     * to read.
     */
    private static final long serialVersionUID = 4231321L;

    private String name;
    private String phoneNumber;
    /**
     * Boolean property exposed as isNotify()/setNotify; false by default.
     */
    private boolean isNotify;
    private String relation;
    private String MemberId;
    private String IdCard;

    public FamilyBean() {
    }

    /**
     * memberId comes before idCard and both are strings, so swapping them at a call site compiles
     * and silently stores them in the wrong fields.
     */
    public FamilyBean(String name, String phoneNumber, boolean isNotify, String relation, String memberId, String idCard) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.isNotify = isNotify;
        this.relation = relation;
        this.MemberId = memberId;
        this.IdCard = idCard;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setMemberId(String MemberId) {
        this.MemberId = MemberId;
    }

    public String getMemberId() {
        return MemberId;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isNotify() {
        return isNotify;
    }

    public String getRelation() {
        return relation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setNotify(boolean notify) {
        isNotify = notify;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }


    @Override
    public String toString() {
        return "FamilyBean{" +
                "name='" + name + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", isNotify=" + isNotify +
                ", relation='" + relation + '\'' +
                '}';
    }
}
