/*
 * Holds one family member, both as a DbManager-backed row and as a Serializable object. It keeps
 * name fields, sex, mobile, ID number and its check state, birthday, the default-member flag and
 * the owning user name. Most fields are private with plain getters and setters.
 */
package cn.sytalor.smartmedical.db.entitys;

import cn.sytalor.smartmedical.util.AuthConstants;

import org.database.orm.DbManager;

/**
 * 家庭成员（表 FAMILY_MANAGEMENT_DATA）
 */
public class FamilyManagementData extends DbManager implements java.io.Serializable {

    /**
     * id, xm, nickName and validateSfzh are also public, so code can write them directly without
     * the setters.
     */
    public String id;
    public String xm;
    public String nickName;
    private String sex;
    private String mobile;
    private String sfzh;
    public String validateSfzh;
    private String birthday;
    private int isDefaultMember;
    private String userName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSfzh() {
        return sfzh;
    }

    public void setSfzh(String sfzh) {
        this.sfzh = sfzh;
    }

    /**
     * True only when validateSfzh equals AuthConstants.STATUS_LOCKED. Because equals is called on
     * the constant, a null field gives false instead of throwing, as does any other value.
     */
    public boolean getIsValidateSfzh() {
        return AuthConstants.STATUS_LOCKED.equals(validateSfzh);
    }

    public String getValidateSfzh() {
        return validateSfzh;
    }

    public void setValidateSfzh(String validateSfzh) {
        this.validateSfzh = validateSfzh;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getIsDefaultMember() {
        return isDefaultMember;
    }

    public void setIsDefaultMember(int isDefaultMember) {
        this.isDefaultMember = isDefaultMember;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
