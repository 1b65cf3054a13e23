/*
 * Keys naming separate history lists for drug store search, the default store and the store chosen
 * when ordering.
 */
package com.jalnerex.ehealth.user.enums;

public enum SearchHistoryType {

    SEARCH_DRUG_STORE("search_drug_store"),//搜药店历史

    BIND_DRUG_STORE("bind_drug_store"),//默认药点

    SELECT_DRUG_STORE("select_drug_store");//下单选择药店

    String key;

    SearchHistoryType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
