/*
 * Carries the details of one family member to be edited. The constructor copies all eight
 * arguments into private fields without validation, so null strings stay null.
 */
package cn.sytalor.smartmedical.protocol.platform;

class EditUserRelatives$Requestbody {
    private String id;
    private String xm;
    private String nickname;
    private String sex;
    private String birthday;
    private String mobile;
    private String sfzh;
    /**
     * An int flag, not a boolean; whatever number the caller passes is stored unchanged.
     */
    private int isDefaultMember;

    public EditUserRelatives$Requestbody(String id, String xm, String nickname, String sex, String birthday, String mobile, String sfzh, int isDefaultMember) {
        this.id = id;
        this.xm = xm;
        this.nickname = nickname;
        this.sex = sex;
        this.birthday = birthday;
        this.mobile = mobile;
        this.sfzh = sfzh;
        this.isDefaultMember = isDefaultMember;
    }
}
