/*
 * Carries a user's profile in private fields that have getters but no setters or constructor, so
 * only reflection, such as a JSON library reading an answer, can fill them.
 */
package cn.sytalor.smartmedical.protocol.bean;

/**
 * 用户信息
 */
public class UserInformationBean {
    private String userId;
    private String userAccount;
    private String name;
    private String nickName;
    private String gender;
    /**
     * Birthday and gender are kept as the strings received; nothing here parses or checks their
     * format.
     */
    private String birthday;
    private String mobile;
    private String sfzh;
    private String avatarUrl;

    public String getUserId() {
        return userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSfzh() {
        return sfzh;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
