/*
 * Holds self-examination detail data as Gson reads it from JSON. It carries a list of
 * SelfExamDataEntity records and a page count. For each measurement kind it keeps a pair of normal
 * and abnormal time strings, and it also holds latest values, states and contact fields. Every
 * field except PageCount and the list is a plain string, and nothing here parses or checks a
 * value. Only three fields carry @SerializedName; every other field binds to the JSON key spelled
 * exactly like it, including the capital first letter.
 */
package com.jalnerex.ehealth.commonlib.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 自测项目详情数据
 */
public class SelfExamDetailBean {

    /**
     * The JSON key is PersonCheckFormatBean, while the field and its accessors say
     * PersonCheckBean. Renaming the field has no effect on parsing, but changing the annotation
     * changes which key is read. The entries are SelfExamDataEntity records, so this list can go
     * straight into BloodSugarDisplayBean.generateBloodSugarDisplayData, which returns an empty
     * list when given null.
     */
    @SerializedName("PersonCheckFormatBean")
    private
    List<SelfExamDataEntity> PersonCheckBean;

    /**
     * This is a primitive int, so a response without this key leaves it at 0.
     */
    private int PageCount;
    /**
     * The state for Bmi is declared here, apart from the other state fields further down.
     */
    private String BmiState;

    /**
     * Normal and abnormal times come in one pair per measurement kind. They are kept as the raw
     * strings from the JSON and never converted to a date or number type here.
     */
    private String BmiNormalTime;
    private String BmiAbNormalTime;
    private String BpNormalTime;
    private String BpAbNormalTime;
    private String FbgNormalTime;
    private String FbgAbNormalTime;
    private String TempNormalTime;
    private String TempAbNormalTime;
    private String WaistNormalTime;
    private String WaistAbNormalTime;
    private String UaNormalTime;
    private String UaAbNormalTime;
    private String CholeNormalTime;
    private String CholeAbNormalTime;
    private String HemoNormalTime;
    private String HemoAbNormalTime;
    /**
     * These two fields are annotated because the JSON keys spell out Urinalysis while the field
     * names shorten it. The getters and setters follow the field names.
     */
    @SerializedName("UrinalysisNormalTime")
    private String UrinaNormalTime;
    @SerializedName("UrinalysisAbNormalTime")
    private String UrinaAbNormalTime;

    /**
     * Has no annotation, so the keys must be BlONormalTime and BlOAbNormalTime with exactly this
     * capitalization, including the capital O.
     */
    private String BlONormalTime;
    private String BlOAbNormalTime;

    private String ContactPhone;
    private String HomePhone;
    private String Address;

    private String TagId;
    /**
     * Latest value for each kind, as a string. Bp and Fbg have only their time pairs in this
     * class, with no value or state field.
     */
    private String BloodOxygen;
    private String Bmi;
    private String Temperature;
    private String WaistAndHip;
    private String Ua;
    private String Cholesterol;
    private String Hemoglobin;
    private String Urinalysis;

    //状态
    private String BloodOxygenState;
    /**
     * Each state goes with the value field of the same prefix. Bmi's state is BmiState, declared
     * near the top.
     */
    private String TemperatureState;
    private String WaistAndHipState;
    private String UaState;
    private String CholesterolState;
    private String HemoglobinState;
    private String UrinalysisState;

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int pageCount) {
        PageCount = pageCount;
    }

    /**
     * The BlO accessors mirror the field names, so they keep the same capital O as the JSON keys.
     */
    public String getBlONormalTime() {
        return BlONormalTime;
    }

    public void setBlONormalTime(String blONormalTime) {
        BlONormalTime = blONormalTime;
    }

    public String getBlOAbNormalTime() {
        return BlOAbNormalTime;
    }

    public void setBlOAbNormalTime(String blOAbNormalTime) {
        BlOAbNormalTime = blOAbNormalTime;
    }

    public String getBmiNormalTime() {
        return BmiNormalTime;
    }

    public void setBmiNormalTime(String bmiNormalTime) {
        BmiNormalTime = bmiNormalTime;
    }

    public String getBmiAbNormalTime() {
        return BmiAbNormalTime;
    }

    public void setBmiAbNormalTime(String bmiAbNormalTime) {
        BmiAbNormalTime = bmiAbNormalTime;
    }

    public String getTempNormalTime() {
        return TempNormalTime;
    }

    public void setTempNormalTime(String tempNormalTime) {
        TempNormalTime = tempNormalTime;
    }

    public String getTempAbNormalTime() {
        return TempAbNormalTime;
    }

    public void setTempAbNormalTime(String tempAbNormalTime) {
        TempAbNormalTime = tempAbNormalTime;
    }

    public String getWaistNormalTime() {
        return WaistNormalTime;
    }

    public void setWaistNormalTime(String waistNormalTime) {
        WaistNormalTime = waistNormalTime;
    }

    public String getWaistAbNormalTime() {
        return WaistAbNormalTime;
    }

    public void setWaistAbNormalTime(String waistAbNormalTime) {
        WaistAbNormalTime = waistAbNormalTime;
    }

    public String getUaNormalTime() {
        return UaNormalTime;
    }

    public void setUaNormalTime(String uaNormalTime) {
        UaNormalTime = uaNormalTime;
    }

    public String getUaAbNormalTime() {
        return UaAbNormalTime;
    }

    public void setUaAbNormalTime(String uaAbNormalTime) {
        UaAbNormalTime = uaAbNormalTime;
    }

    public String getCholeNormalTime() {
        return CholeNormalTime;
    }

    public void setCholeNormalTime(String choleNormalTime) {
        CholeNormalTime = choleNormalTime;
    }

    public String getCholeAbNormalTime() {
        return CholeAbNormalTime;
    }

    public void setCholeAbNormalTime(String choleAbNormalTime) {
        CholeAbNormalTime = choleAbNormalTime;
    }

    public String getHemoNormalTime() {
        return HemoNormalTime;
    }

    public void setHemoNormalTime(String hemoNormalTime) {
        HemoNormalTime = hemoNormalTime;
    }

    public String getHemoAbNormalTime() {
        return HemoAbNormalTime;
    }

    public void setHemoAbNormalTime(String hemoAbNormalTime) {
        HemoAbNormalTime = hemoAbNormalTime;
    }

    /**
     * Named after the field, not after the Urinalysis JSON key. Search by the key when tracing
     * where this value comes from.
     */
    public String getUrinaNormalTime() {
        return UrinaNormalTime;
    }

    public void setUrinaNormalTime(String urinaNormalTime) {
        UrinaNormalTime = urinaNormalTime;
    }

    public String getUrinaAbNormalTime() {
        return UrinaAbNormalTime;
    }

    public void setUrinaAbNormalTime(String urinaAbNormalTime) {
        UrinaAbNormalTime = urinaAbNormalTime;
    }

    public String getBloodOxygen() {
        return BloodOxygen;
    }

    public void setBloodOxygen(String bloodOxygen) {
        BloodOxygen = bloodOxygen;
    }

    public String getBmi() {
        return Bmi;
    }

    public void setBmi(String bmi) {
        Bmi = bmi;
    }

    public String getTemperature() {
        return Temperature;
    }

    public void setTemperature(String temperature) {
        Temperature = temperature;
    }

    public String getWaistAndHip() {
        return WaistAndHip;
    }

    public void setWaistAndHip(String waistAndHip) {
        WaistAndHip = waistAndHip;
    }

    public String getUa() {
        return Ua;
    }

    public void setUa(String ua) {
        Ua = ua;
    }

    public String getCholesterol() {
        return Cholesterol;
    }

    public void setCholesterol(String cholesterol) {
        Cholesterol = cholesterol;
    }

    public String getHemoglobin() {
        return Hemoglobin;
    }

    public void setHemoglobin(String hemoglobin) {
        Hemoglobin = hemoglobin;
    }

    public String getUrinalysis() {
        return Urinalysis;
    }

    public void setUrinalysis(String urinalysis) {
        Urinalysis = urinalysis;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getHomePhone() {
        return HomePhone;
    }

    public void setHomePhone(String homePhone) {
        HomePhone = homePhone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getTagId() {
        return TagId;
    }

    public void setTagId(String tagId) {
        TagId = tagId;
    }

    /**
     * The Bp and Fbg accessors sit apart from the other time accessors. Their position has no
     * effect on parsing or behavior.
     */
    public String getBpAbNormalTime() {
        return BpAbNormalTime;
    }

    public void setBpAbNormalTime(String bpAbNormalTime) {
        BpAbNormalTime = bpAbNormalTime;
    }

    public String getBpNormalTime() {
        return BpNormalTime;
    }

    public void setBpNormalTime(String bpNormalTime) {
        BpNormalTime = bpNormalTime;
    }

    public String getFbgAbNormalTime() {
        return FbgAbNormalTime;
    }

    public void setFbgAbNormalTime(String fbgAbNormalTime) {
        FbgAbNormalTime = fbgAbNormalTime;
    }

    public String getFbgNormalTime() {
        return FbgNormalTime;
    }

    public void setFbgNormalTime(String fbgNormalTime) {
        FbgNormalTime = fbgNormalTime;
    }

    /**
     * Returns the list held by this bean, or null when the JSON lacked the key. Changes made to
     * the returned list change this bean's data.
     */
    public List<SelfExamDataEntity> getPersonCheckBean() {
        return PersonCheckBean;
    }

    /**
     * Stores the reference as given, without copying.
     */
    public void setPersonCheckBean(List<SelfExamDataEntity> personCheckBean) {
        PersonCheckBean = personCheckBean;
    }

    /**
     * Each state getter returns the raw string from the JSON, or null when its key was absent.
     */
    public String getBloodOxygenState() {
        return BloodOxygenState;
    }

    public void setBloodOxygenState(String bloodOxygenState) {
        BloodOxygenState = bloodOxygenState;
    }

    public String getBmiState() {
        return BmiState;
    }

    public void setBmiState(String bmiState) {
        BmiState = bmiState;
    }

    public String getTemperatureState() {
        return TemperatureState;
    }

    public void setTemperatureState(String temperatureState) {
        TemperatureState = temperatureState;
    }

    public String getWaistAndHipState() {
        return WaistAndHipState;
    }

    public void setWaistAndHipState(String waistAndHipState) {
        WaistAndHipState = waistAndHipState;
    }

    public String getUaState() {
        return UaState;
    }

    public void setUaState(String uaState) {
        UaState = uaState;
    }

    public String getCholesterolState() {
        return CholesterolState;
    }

    public void setCholesterolState(String cholesterolState) {
        CholesterolState = cholesterolState;
    }

    public String getHemoglobinState() {
        return HemoglobinState;
    }

    public void setHemoglobinState(String hemoglobinState) {
        HemoglobinState = hemoglobinState;
    }

    public String getUrinalysisState() {
        return UrinalysisState;
    }

    public void setUrinalysisState(String urinalysisState) {
        UrinalysisState = urinalysisState;
    }
}
