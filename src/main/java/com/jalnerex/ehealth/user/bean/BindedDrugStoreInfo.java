/*
 * Serializable holder for a bound drug store's id, name, number and address, each a String with a
 * getter and setter. The fixed serialVersionUID of 1 lets serialized copies load while the class
 * shape stays compatible. A field added later loads as null from older copies.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

public class BindedDrugStoreInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String DrugStoreId;
    private String DrugStoreName;
    private String DrugStoreNo;
    private String DrugStoreAddress;

    public String getDrugStoreId() {
        return DrugStoreId;
    }

    public void setDrugStoreId(String drugStoreId) {
        DrugStoreId = drugStoreId;
    }

    public String getDrugStoreName() {
        return DrugStoreName;
    }

    public void setDrugStoreName(String drugStoreName) {
        DrugStoreName = drugStoreName;
    }

    public String getDrugStoreNo() {
        return DrugStoreNo;
    }

    public void setDrugStoreNo(String drugStoreNo) {
        DrugStoreNo = drugStoreNo;
    }

    public String getDrugStoreAddress() {
        return DrugStoreAddress;
    }

    public void setDrugStoreAddress(String drugStoreAddress) {
        DrugStoreAddress = drugStoreAddress;
    }
}
