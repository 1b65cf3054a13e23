/*
 * Holds the server's reply about the user's bound drug store: two inquiry switches, the audit
 * state of the binding, and the store's number, name, address and bound ID. It extends
 * BaseAspResp, so the common reply fields and checks come from there. Each value here is kept as a
 * String and read or written through a plain getter and setter pair, with no conversion or
 * validation.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.resp;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class BindDrugStoreResp extends BaseAspResp {

    /**
     * Both switches are Strings rather than booleans, so callers compare them against the server's
     * text values; a switch that was never set reads as null.
     */
    private String OpenVideoInquiry;//是否开启视频问诊
    private String OpenFreeInquiry;//是否开启免费问诊

    /**
     * The audit state is carried three ways side by side: a raw status, its display name and a tip
     * message. None of them is derived from another here, so each must be set on its own.
     */
    private String AuditStatusTips;//审核状态提示语
    private String AuditStatus;//审核状态
    private String AuditStatusName;//审核状态名称
    private String DrugStoreNo;//药店编号
    private String DrugStoreName;//药店名称
    private String DrugStoreAddress;//药店地址
    private String DrugStoreId;//绑定药店ID


    public String getOpenVideoInquiry() {
        return OpenVideoInquiry;
    }

    public void setOpenVideoInquiry(String openVideoInquiry) {
        OpenVideoInquiry = openVideoInquiry;
    }

    public String getOpenFreeInquiry() {
        return OpenFreeInquiry;
    }

    public void setOpenFreeInquiry(String openFreeInquiry) {
        OpenFreeInquiry = openFreeInquiry;
    }

    public String getAuditStatusTips() {
        return AuditStatusTips;
    }

    public void setAuditStatusTips(String auditStatusTips) {
        AuditStatusTips = auditStatusTips;
    }

    public String getAuditStatus() {
        return AuditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        AuditStatus = auditStatus;
    }

    public String getAuditStatusName() {
        return AuditStatusName;
    }

    public void setAuditStatusName(String auditStatusName) {
        AuditStatusName = auditStatusName;
    }

    public String getDrugStoreNo() {
        return DrugStoreNo;
    }

    public void setDrugStoreNo(String drugStoreNo) {
        DrugStoreNo = drugStoreNo;
    }

    public String getDrugStoreName() {
        return DrugStoreName;
    }

    public void setDrugStoreName(String drugStoreName) {
        DrugStoreName = drugStoreName;
    }

    public String getDrugStoreAddress() {
        return DrugStoreAddress;
    }

    public void setDrugStoreAddress(String drugStoreAddress) {
        DrugStoreAddress = drugStoreAddress;
    }

    public String getDrugStoreId() {
        return DrugStoreId;
    }

    public void setDrugStoreId(String drugStoreId) {
        DrugStoreId = drugStoreId;
    }
}
