/*
 * Request built on the BaseApiReq base that carries a list of universal drug names as a flat
 * field.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import cn.sytalor.biz.platform.base.BaseApiReq;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CheckIsIncoDrugReq extends BaseApiReq {
    List<String> universalNameList = new ArrayList<>();

    public CheckIsIncoDrugReq(List<String> universalNameList) {
        // Replaces the initial empty list with the caller's reference. A null argument leaves the
        // field null, and later edits to the caller's list show up in the request.
        this.universalNameList = universalNameList;
    }

    public List<String> getUniversalNameList() {
        return universalNameList;
    }

    public void setUniversalNameList(List<String> universalNameList) {
        this.universalNameList = universalNameList;
    }
}
