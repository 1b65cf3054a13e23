/*
 * Holds one team member as shown in a list: name, numeric role type with its label, a description,
 * an id, a head image URL and three view flags. Accessors store and return values unchanged. The
 * booleans default to false and roleType to 0 until set. toString prints every field except
 * showCrop.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

public class ThreeServerWrapBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * roleType and roleName are set independently, and nothing here keeps the label in step with
     * the number.
     */
    private int roleType;
    private String roleName;
    private String des;
    /**
     * The isOpen and isFirstDoctor flags use the getters isOpen() and isFirstDoctor() with the
     * setters setOpen and setFirstDoctor.
     */
    private boolean isOpen;
    private boolean isFirstDoctor;
    private String id;
    // url地址
    private String headUrl;
    // 是否显示切图
    private boolean showCrop;

    public boolean isShowCrop() {
        return showCrop;
    }

    public void setShowCrop(boolean showCrop) {
        this.showCrop = showCrop;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setFirstDoctor(boolean firstDoctor) {
        isFirstDoctor = firstDoctor;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getName() {
        return name;
    }

    public int getRoleType() {
        return roleType;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getDes() {
        return des;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public boolean isFirstDoctor() {
        return isFirstDoctor;
    }

    public String getId() {
        return id;
    }

    /**
     * Builds a debug string field by field, with each null string shown as 'null' inside quotes.
     * Because showCrop is left out, two beans that differ only in that flag print identically.
     */
    @Override
    public String toString() {
        return "ThreeServerWrapBean{" +
                "name='" + name + '\'' +
                ", roleType=" + roleType +
                ", roleName='" + roleName + '\'' +
                ", des='" + des + '\'' +
                ", isOpen=" + isOpen +
                ", isFirstDoctor=" + isFirstDoctor +
                ", id='" + id + '\'' +
                ", headUrl='" + headUrl + '\'' +
                '}';
    }
}
