/*
 * Carries one ordered drug line: id, name, specification, price, quantity and quantity unit, each
 * behind a plain getter and setter. Price stays a string, so a total such as price times Fqty
 * needs parsing first.
 */
package com.jalnerex.ehealth.user.bean;

/**
 * 药品model
 */
public class DrugOrderBean {

    private String DrugId;     // 药品Id
    private String DrugName;     // 药品名称
    private String DrugNameModel;   // 药品规格
    /**
     * Text and null until set; parse with BigDecimal to keep cents exact.
     */
    private String Price;   //价格(元)
    /**
     * Starts at 0 until setFqty is called.
     */
    private int Fqty; //数量
    private String AmountFor;   //数量单位

    public String getDrugId() {
        return DrugId;
    }

    public void setDrugId(String drugId) {
        DrugId = drugId;
    }

    public String getDrugName() {
        return DrugName;
    }

    public void setDrugName(String drugName) {
        DrugName = drugName;
    }

    public String getDrugNameModel() {
        return DrugNameModel;
    }

    public void setDrugNameModel(String drugNameModel) {
        DrugNameModel = drugNameModel;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public int getFqty() {
        return Fqty;
    }

    public void setFqty(int fqty) {
        Fqty = fqty;
    }

    public String getAmountFor() {
        return AmountFor;
    }

    public void setAmountFor(String amountFor) {
        AmountFor = amountFor;
    }
}
