/*
 * Carries a store number and an entry type between screens; it is Serializable with a fixed
 * version so it can travel whole as an Intent extra.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

//进入药店事的 Intent 传值类
public class DrugstoreNumBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type;   //区分或是入口
    private String storeNo;  //药店ID

    public String getType() {

        return type;
    }

    public String getStoreNo() {
        return storeNo;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }
}
