package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 药店问诊信息: the patient picked for a drug-store inquiry and the drugs chosen so far. Passed from
 * patient selection through drug search to the illness description page as a Serializable extra.
 */
public class DSInquiryInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String patientId;
    private int age;
    private String gender;//"男" / "女"
    private String visitType;
    private ArrayList<DrugItem> list;//已选药品

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public ArrayList<DrugItem> getList() {
        return list;
    }

    public void setList(ArrayList<DrugItem> list) {
        this.list = list;
    }
}
