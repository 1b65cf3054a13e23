/*
 * Holds one drug as a flat Serializable record. It carries catalogue data such as names, form,
 * specification, manufacturer, price and insurance grade. It also carries per-list state such as
 * position, list type, selection flag and quantity. Every field has a plain getter and setter with
 * no checks, so the object is filled and read field by field. A few fields start non-null (empty
 * id and bar code, chronic flag "0", count 1). historyDrug nests further DrugItem objects, so one
 * item can carry a whole earlier prescription.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;
import java.util.ArrayList;

//药品对象
public class DrugItem implements Serializable {

    /**
     * Fixed stream version for Java serialization; changing it makes instances written with the
     * old value fail to read with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String dosage;    //用药描述
    private String formString;  //用药描述
    private String formCode;    //用药编码
    private String medicalInsuranceGrade;    //医保等级

    private String medicalInsuranceId;    //医保ID
    /**
     * An int that defaults to 0 when never set, so an unfilled item falls on the "not needed" side
     * of the flag described here.
     */
    private int ecjsbFlag;    //处方用量，1、需要，0、不需要；	根据此标志，决定医嘱的处方用量显示问题；

    private String manufacturer;    //生产厂家
    /**
     * Starts as an empty string rather than null, so string calls on a fresh item do not throw;
     * setBarCode can still store null.
     */
    private String barCode = "";    //条形码

    private String medicalInsuranceString;    //医保等级
    private String unit;    //    每次剂量单位；
    private String useage;    //用法编码；
    private String norms;    //规格；

    /**
     * Kept as a double, so totals over many items can carry binary rounding error (0.1 + 0.2 gives
     * 0.30000000000000004); round before showing money.
     */
    private double price;    //价格；
    private String drugName;    //药品名称；
    /**
     * Defaults to an empty string, so an item built without setId has a non-null but empty id.
     */
    private String id = "";    //    平台药品Id
    private String universalName;    //通用名称；
    /**
     * A text flag rather than a boolean, so checks compare strings, e.g.
     * "1".equals(getDrugNrdl()), which also copes with null.
     */
    private String drugNrdl;    //处方门诊标志，为1，则表示为处方药，
    private String isChronicMedication = "0";  //是否慢病

    private String commodityName;   //商品名
    private String isIllicit;  //是否是抗菌药物

    private String pic_url;

    /**
     * Null until setDiagnoseList; the setter keeps the caller's list object itself, so later
     * changes to that list show through this item.
     */
    private ArrayList<IllnessDesInfo> diagnoseList;
    /**
     * Plain int defaulting to 0; nothing here keeps it in step with a real list index, so callers
     * must update it when a list is reordered.
     */
    private int position;//药品位置
    /**
     * No range check; a new item reads 0 until setType is called.
     */
    private int type;//0是经常开的药。1是历史处方。2是搜索结果。3是个人中心常进药品列表。
    /**
     * Held as text and null until set, so comparing it with count needs parsing and a null check
     * first.
     */
    private String maxNumber;  //药品最多数量
    private ArrayList<ConflictDrugBean> incoList;   //不能同时开列的药品

    public String getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(String maxNumber) {
        this.maxNumber = maxNumber;
    }

    public ArrayList<ConflictDrugBean> getIncoList() {
        return incoList;
    }

    public void setIncoList(ArrayList<ConflictDrugBean> incoList) {
        this.incoList = incoList;
    }

    /**
     * Defaults to false; exposed as isSelected()/setSelected, the JavaBean pair for a boolean
     * property named selected.
     */
    private boolean isSelected;//是否被选中

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getIsIllicit() {
        return isIllicit;
    }

    public void setIsIllicit(String isIllicit) {
        this.isIllicit = isIllicit;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    /**
     * Nests further DrugItem objects; serializing this item writes them too, and toString prints
     * each through its own toString.
     */
    private ArrayList<DrugItem> historyDrug;//历史处方集合

    public ArrayList<DrugItem> getHistoryDrug() {
        return historyDrug;
    }

    public void setHistoryDrug(ArrayList<DrugItem> historyDrug) {
        this.historyDrug = historyDrug;
    }

    /**
     * Starts at 0; no range or meaning is enforced here.
     */
    private int addDrugType;

    public int getAddDrugType() {
        return addDrugType;
    }

    public void setAddDrugType(int addDrugType) {
        this.addDrugType = addDrugType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<IllnessDesInfo> getDiagnoseList() {
        return diagnoseList;
    }

    public void setDiagnoseList(ArrayList<IllnessDesInfo> diagnoseList) {
        this.diagnoseList = diagnoseList;
    }

    /**
     * 数量
     *********************************/
    private int count = 1;

    /**
     * count starts at 1 so a newly picked drug already has a quantity of one; setCount accepts any
     * int, including 0 or negatives.
     */
    public int getCount() {

        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getFormString() {
        return formString;
    }

    public void setFormString(String formString) {
        this.formString = formString;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public String getMedicalInsuranceGrade() {
        return medicalInsuranceGrade;
    }

    public void setMedicalInsuranceGrade(String medicalInsuranceGrade) {
        this.medicalInsuranceGrade = medicalInsuranceGrade;
    }

    public String getMedicalInsuranceId() {
        return medicalInsuranceId;
    }

    public void setMedicalInsuranceId(String medicalInsuranceId) {
        this.medicalInsuranceId = medicalInsuranceId;
    }

    public int getEcjsbFlag() {
        return ecjsbFlag;
    }

    public void setEcjsbFlag(int ecjsbFlag) {
        this.ecjsbFlag = ecjsbFlag;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getMedicalInsuranceString() {
        return medicalInsuranceString;
    }

    public void setMedicalInsuranceString(String medicalInsuranceString) {
        this.medicalInsuranceString = medicalInsuranceString;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUseage() {
        return useage;
    }

    public void setUseage(String useage) {
        this.useage = useage;
    }

    public String getNorms() {
        return norms;
    }

    public void setNorms(String norms) {
        this.norms = norms;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUniversalName() {
        return universalName;
    }

    public void setUniversalName(String universalName) {
        this.universalName = universalName;
    }

    public String getDrugNrdl() {
        return drugNrdl;
    }

    public void setDrugNrdl(String drugNrdl) {
        this.drugNrdl = drugNrdl;
    }

    public String getIsChronicMedication() {
        return isChronicMedication;
    }

    public void setIsChronicMedication(String isChronicMedication) {
        this.isChronicMedication = isChronicMedication;
    }

    /**
     * Builds a debug string with string fields in single quotes; null fields print as null and
     * lists print through ArrayList.toString, e.g. [a, b].
     */
    @Override
    public String toString() {
        return "DrugItem{" +
                "dosage='" + dosage + '\'' +
                ", formString='" + formString + '\'' +
                ", formCode='" + formCode + '\'' +
                ", medicalInsuranceGrade='" + medicalInsuranceGrade + '\'' +
                ", medicalInsuranceId='" + medicalInsuranceId + '\'' +
                ", ecjsbFlag=" + ecjsbFlag +
                ", manufacturer='" + manufacturer + '\'' +
                ", barCode='" + barCode + '\'' +
                ", medicalInsuranceString='" + medicalInsuranceString + '\'' +
                ", unit='" + unit + '\'' +
                ", useage='" + useage + '\'' +
                ", norms='" + norms + '\'' +
                ", price=" + price +
                ", drugName='" + drugName + '\'' +
                ", id='" + id + '\'' +
                ", universalName='" + universalName + '\'' +
                ", drugNrdl='" + drugNrdl + '\'' +
                ", isChronicMedication='" + isChronicMedication + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", diagnoseList=" + diagnoseList +
                ", position=" + position +
                ", type=" + type +
                ", maxNumber='" + maxNumber + '\'' +
                ", isIllicit='" + isIllicit + '\'' +
                ", historyDrug=" + historyDrug +
                ", isSelected=" + isSelected +
                ", addDrugType=" + addDrugType +
                ", count=" + count +
                '}';
    }
}
