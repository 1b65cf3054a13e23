package com.jalnerex.ehealth.user.bean;

import com.jalnerex.ehealth.user.base.BaseSearchHistoryItemBean;

/**
 * 药店搜索: a drug name searched for (the key) and the id of that drug when it came from the
 * server's suggestion list (empty for a typed keyword).
 */
public class SearchDrugStroeBaseDrugNameHistoryItemBean extends BaseSearchHistoryItemBean {
    private static final long serialVersionUID = 1L;

    private String drugId;

    public SearchDrugStroeBaseDrugNameHistoryItemBean(String key, String drugId) {
        super(key);
        this.drugId = drugId;
    }

    public String getDrugId() {
        return drugId;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }
}
