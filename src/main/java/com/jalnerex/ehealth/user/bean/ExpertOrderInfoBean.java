/*
 * Holds one expert consultation order read from JSON: doctor, hospital, department, order id and
 * type, date, state, fee and latest message text. Fields are private and have getters only, so
 * they are filled by reflection, as Gson does. @SerializedName maps server keys such as DoctorName
 * and OrderId to the chat-style names alias and serviceId. getJid does not return stored data; it
 * builds the chat account from DoctorId through XmppAccountHelper.
 */
package com.jalnerex.ehealth.user.bean;

import com.jalnerex.ehealth.user.helper.XmppAccountHelper;
import com.google.gson.annotations.SerializedName;

/**
 * 专家会诊订单信息实体
 */
public class ExpertOrderInfoBean {

    private String DoctorId; // 医生ID
    private String HospitalId; // 医生单位ID
    private String OrderDate; // 下单日期
    private String OrderState; // 订单状态
    private String OrderStateName; // 订单状态

    /**
     * The server key DoctorName lands here, so callers read the doctor's name through getAlias.
     */
    @SerializedName("DoctorName")
    private String alias;
    @SerializedName("HospitalName")
    private String clinicName;
    @SerializedName("WorkingDepartment")
    private String departmentName;

    /**
     * The order id arrives under "OrderId" but is read through getServiceId; the order type
     * arrives under "OrderType" and is read through getServiceType.
     */
    @SerializedName("OrderId")
    private String serviceId;
    @SerializedName("OrderType")
    private String serviceType;

    private String ServiceMoney; // 服务金额
    @SerializedName("DoctorImageUrl")
    private String avatar;
    @SerializedName("FContent")
    private String lastMessage;
    private String jid;
    private String groupName;

    private String statusMode;// Available Chat Away xa dnd
    private String statusMessage;
    private long lastDate;
    private String phone;

    /**
     * Stays 0 unless the JSON supplies a value for this field name, since no setter exists.
     */
    private int newMessageCounts = 0; // 新消息条数
    private boolean isSelected = false; // 是否出于checkbox状态

    public String getDoctorId() {
        return DoctorId;
    }

    public String getHospitalId() {
        return HospitalId;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public String getOrderState() {
        return OrderState;
    }

    public String getOrderStateName() {
        return OrderStateName;
    }

    public String getServiceMoney() {
        return ServiceMoney;
    }

    /**
     * Computed on every call from DoctorId, so it follows whatever DoctorId holds; a null DoctorId
     * is passed straight to XmppAccountHelper.getDoctorAccount.
     */
    public String getJid() {
        //生成jid
        return XmppAccountHelper.getDoctorAccount(DoctorId);
    }

    public String getAlias() {
        return alias;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getStatusMode() {
        return statusMode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public long getLastDate() {
        return lastDate;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public int getNewMessageCounts() {
        return newMessageCounts;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getClinicName() {
        return clinicName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceType() {
        return serviceType;
    }
}
