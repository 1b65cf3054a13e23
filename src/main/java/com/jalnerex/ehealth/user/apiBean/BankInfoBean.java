/*
 * Serializable holder for one bank's name and type, exposed through plain getters and setters.
 * BankInfoListBean collects these into a list.
 */
package com.jalnerex.ehealth.user.apiBean;

import java.io.Serializable;

public class BankInfoBean implements Serializable {
    private String BankName;
    private String BankType;

    public String getBankType() {
        return BankType;
    }

    public void setBankType(String bankType) {
        BankType = bankType;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }
}
