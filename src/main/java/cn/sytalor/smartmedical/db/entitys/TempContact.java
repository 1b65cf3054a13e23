/*
 * Caches the profile of a chat partner, keyed by its jid. It holds the names, sex, birthday,
 * mobile, ID number, account and picture path, and is stored as a row through DbManager. Every
 * field is a plain string with a getter and setter and no checks, so callers must set the jid
 * before saving if the row is to be found again.
 */
package cn.sytalor.smartmedical.db.entitys;

import org.database.orm.DbManager;

/**
 * 临时联系人：聊天对象的资料（表 TEMP_CONTACT，按 JID 查找）
 */
public class TempContact extends DbManager {

    private String jid;
    private String xm;
    private String nickName;
    private String sex;
    private String birthday;
    private String mobile;
    private String sfzh;
    private String userAccount;
    private String imagePath;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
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

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
