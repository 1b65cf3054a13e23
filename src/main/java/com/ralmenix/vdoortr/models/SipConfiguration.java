/*
 * A plain holder for the SIP account, password, domain, proxy and ports, plus three extra
 * settings. It has only a no-argument constructor, so every field starts as null until its setter
 * runs. Ports and all other values are Strings, so callers must parse them and deal with null or
 * empty text. As a Serializable object, it writes the password with the other fields whenever it
 * is serialized.
 */
package com.ralmenix.vdoortr.models;

import java.io.Serializable;

/**
 * SIP settings of the downloaded configuration, kept in SharedPreferences.
 */
public class SipConfiguration implements Serializable {

    private String sipAccount;
    private String sipPassword;
    private String sipDomain;
    private String sipProxy;
    /**
     * Text, not a number, so convert it before opening a connection; a value that is not numeric
     * is not rejected here.
     */
    private String sipProxyPort;
    /**
     * Kept separately from sipProxyPort and, like it, stored as unparsed text.
     */
    private String sipBackUpPort;
    /** 组网频率 */
    private String cifRate;
    /** 呼叫器 id */
    private String terminalName;
    /** 专线号码 */
    private String dedicatedNum;

    public SipConfiguration() {
    }

    public String getSipAccount() {
        return sipAccount;
    }

    public void setSipAccount(String sipAccount) {
        this.sipAccount = sipAccount;
    }

    public String getSipPassword() {
        return sipPassword;
    }

    public void setSipPassword(String sipPassword) {
        this.sipPassword = sipPassword;
    }

    public String getSipDomain() {
        return sipDomain;
    }

    public void setSipDomain(String sipDomain) {
        this.sipDomain = sipDomain;
    }

    public String getSipProxy() {
        return sipProxy;
    }

    public void setSipProxy(String sipProxy) {
        this.sipProxy = sipProxy;
    }

    public String getSipProxyPort() {
        return sipProxyPort;
    }

    public void setSipProxyPort(String sipProxyPort) {
        this.sipProxyPort = sipProxyPort;
    }

    public String getSipBackUpPort() {
        return sipBackUpPort;
    }

    public void setSipBackUpPort(String sipBackUpPort) {
        this.sipBackUpPort = sipBackUpPort;
    }

    public String getCifRate() {
        return cifRate;
    }

    public void setCifRate(String cifRate) {
        this.cifRate = cifRate;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getDedicatedNum() {
        return dedicatedNum;
    }

    public void setDedicatedNum(String dedicatedNum) {
        this.dedicatedNum = dedicatedNum;
    }


}
