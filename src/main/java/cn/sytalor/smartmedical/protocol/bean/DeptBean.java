/*
 * Holds one department record, including hospital, account and profile text, a child-department
 * tree and a service list, and can be sent through a Parcel. writeToParcel writes the fields in a
 * fixed order that DeptBeanCreator reads back in the same order, filling the package-private
 * fields directly. Most string getters turn null into "" via judgeNullString; getExpertArea and
 * getDescription also turn an empty value into "无". getIsOnline, toString and the two list getters
 * return raw, possibly null, values.
 */
package cn.sytalor.smartmedical.protocol.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DeptBean implements Parcelable {
    /**
     * Kept in a separate class in the same package, which can set the package-private fields
     * without setters.
     */
    public static final Parcelable.Creator<DeptBean> CREATOR = new DeptBeanCreator();
    String deptId;//科室ID
    String deptName;//科室名称
    String hospitalId;//医院ID
    String hospitalName;//医院名称
    String deptCode;//科室代码
    String rank;


    String account;//帐号
    String isunique;//是否是唯一节点
    String picUrl;//图片
    String expertArea;//擅长领域
    String description;//简介
    String isOnline;
    /**
     * Nested DeptBeans make the tree recursive; the parcel writes and reads the whole subtree.
     */
    List<DeptBean> children;//子科室
    List<ServiceBean> serviceList;//科室服务项目

    /**
     * Leaves every field null; the parcel creator relies on this and fills the fields one by one.
     */
    public DeptBean() {

    }

    public DeptBean(String deptName, String deptCode, String isunique, List<DeptBean> children) {
        this.deptName = deptName;
        this.deptCode = deptCode;
        this.isunique = isunique;
        this.children = children;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format: twelve strings, then serviceList, then children. Any
     * change must be mirrored in DeptBeanCreator.createFromParcel, or every later field is read
     * from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deptId);
        dest.writeString(deptName);
        dest.writeString(hospitalId);
        dest.writeString(hospitalName);
        dest.writeString(deptCode);
        dest.writeString(rank);
        dest.writeString(account);
        dest.writeString(isunique);
        dest.writeString(picUrl);
        dest.writeString(expertArea);
        dest.writeString(description);
        dest.writeString(isOnline);
        // writeList writes each element as a generic value, so the elements must be types a Parcel
        // can hold, such as Parcelable; a null list is restored as null.
        dest.writeList(serviceList);
        dest.writeList(children);

    }

    /**
     * Maps null to "" and returns any other string unchanged; it is used by most getters so
     * callers can skip null checks.
     */
    public String judgeNullString(String string) {
        return string == null ? "" : string;
    }

    public String getName() {
        return judgeNullString(deptName);
    }

    public void setName(String name) {
        this.deptName = name;
    }

    public String getCode() {
        return judgeNullString(deptCode);
    }

    public void setCode(String code) {
        this.deptCode = code;
    }

    public String getIsunique() {
        return judgeNullString(isunique);
    }

    public void setIsunique(String isunique) {
        this.isunique = isunique;
    }


    /**
     * Returns the stored list itself, so changes through it alter this bean.
     */
    public List<DeptBean> getChildren() {
        return children;
    }

    public void setChildren(List<DeptBean> children) {
        this.children = children;
    }

    /**
     * Unlike getName, this returns deptName without the null guard, so it can be null.
     */
    public String toString() {
        return deptName;
    }

    public String getId() {
        return judgeNullString(deptId);
    }

    public void setId(String id) {
        this.deptId = id;
    }

    public String getRank() {
        return judgeNullString(rank);
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public List<ServiceBean> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceBean> serviceList) {
        this.serviceList = serviceList;
    }

    public String getAccount() {
        return judgeNullString(account);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPicUrl() {
        return judgeNullString(picUrl);
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Examples: null becomes "" and then "无"; "" also becomes "无"; any other text is returned as
     * is.
     */
    public String getExpertArea() {
        String sr = judgeNullString(expertArea);
        return sr.length() > 0 ? sr : "无";
    }

    public void setExpertArea(String expertArea) {
        this.expertArea = expertArea;
    }

    public String getDescription() {
        String sr = judgeNullString(description);
        return sr.length() > 0 ? sr : "无";
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHospitalId() {
        return judgeNullString(hospitalId);
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return judgeNullString(hospitalName);
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    /**
     * No null guard here, unlike most getters, so callers must handle null.
     */
    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }
}
