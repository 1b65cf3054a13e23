/*
 * Holds the name, ID number, ethnic group, sex, address and birthday read from the front of an ID
 * card, each kept as plain text with no parsing or checking. It is Serializable, so a filled bean
 * can travel between screens in an Intent extra or a Bundle.
 */
package cn.sytalor.scan.idcard.bean;

import java.io.Serializable;

/**
 * The fields read from the front of an ID card.
 */
public class ScanIdCardBean implements Serializable {

    private String name;
    private String idCard;
    private String nation;
    private String sex;
    private String address;
    private String birthday;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
