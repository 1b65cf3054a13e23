/*
 * Serializable wrapper around a list of BankInfoBean entries. The constructor and the setter keep
 * the given list reference rather than copying it, so later changes to that list show through the
 * getter.
 */
package com.jalnerex.ehealth.user.apiBean;

import java.io.Serializable;
import java.util.List;

public class BankInfoListBean implements Serializable {
    private List<BankInfoBean> BankInfoBeanList;

    public List<BankInfoBean> getBankInfoBeanList() {
        return BankInfoBeanList;
    }

    public BankInfoListBean(List<BankInfoBean> bankInfoBeanList) {
        BankInfoBeanList = bankInfoBeanList;
    }

    public void setBankInfoBeanList(List<BankInfoBean> bankInfoBeanList) {
        BankInfoBeanList = bankInfoBeanList;
    }
}
