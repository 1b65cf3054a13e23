/*
 * Request built on the BaseApiReq base with drug names, sex and age as flat fields instead of a
 * nested body.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import cn.sytalor.biz.platform.base.BaseApiReq;

@SuppressWarnings("unused")
public class GetDiagnoseAndMainSuitReq extends BaseApiReq {

    private String[] apDrugNameList;
    private String sex;
    private int age;

    public GetDiagnoseAndMainSuitReq(String[] apDrugNameList, String sex, int age) {
        // The array is kept by reference, so if the caller later changes its elements, the request
        // changes too. Age is not range-checked, and sex is stored as given.
        this.apDrugNameList = apDrugNameList;
        this.sex = sex;
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String[] getApDrugNameList() {
        return apDrugNameList;
    }

    public void setApDrugNameList(String[] apDrugNameList) {
        this.apDrugNameList = apDrugNameList;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
