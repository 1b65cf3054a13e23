/*
 * Gathers the parameters for one unified payment order: the order type, order id, price, drug id,
 * address id, order number, remark and payment method. Each field is stored and returned
 * unchanged, with no check that the combination suits the chosen order type. The price stays a
 * string, so any conversion to an amount happens outside this class.
 */
package com.jalnerex.ehealth.user.bean;

import com.jalnerex.ehealth.user.enums.PayTypeEnum;
import com.jalnerex.ehealth.user.enums.UnifiedOrderType;

import java.io.Serializable;

/**
 * 微信或支付宝统一下单参数
 */
public class UnifiedOrderBean implements Serializable {
    private static final long serialVersionUID = 1L;
    // 统一下单类型
    private UnifiedOrderType unifiedOrderType;
    // 服务Id
    private String orderId;
    // 服务获取的价格
    private String price;
    // 药品ID
    private String drugId;
    // 配送地址ID
    private String addressId;
    // F_OrderNo
    private String FOrderNo;
    /**
     * fRemark's accessors are named setfRemark and getfRemark with a lower-case f, and callers
     * must use exactly those names.
     */
    private String fRemark;

    public void setFOrderNo(String FOrderNo) {
        this.FOrderNo = FOrderNo;
    }

    public String getFOrderNo() {
        return FOrderNo;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setfRemark(String fRemark) {
        this.fRemark = fRemark;
    }

    public String getfRemark() {
        return fRemark;
    }

    // 支付方式，微信或支付宝
    private PayTypeEnum payType;

    public UnifiedOrderType getUnifiedOrderType() {
        return unifiedOrderType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrice() {
        return price;
    }

    public String getDrugId() {
        return drugId;
    }


    public PayTypeEnum getPayType() {
        return payType;
    }

    public void setUnifiedOrderType(UnifiedOrderType unifiedOrderType) {
        this.unifiedOrderType = unifiedOrderType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }


    public void setPayType(PayTypeEnum payType) {
        this.payType = payType;
    }

    /**
     * Prints only the type, order id, price, drug id and pay type, so addressId, FOrderNo and
     * fRemark never appear in logged output. A null string prints as price='null', which looks the
     * same as the literal text null.
     */
    @Override
    public String toString() {
        return "UnifiedOrderBean{" +
                "unifiedOrderType=" + unifiedOrderType +
                ", orderId='" + orderId + '\'' +
                ", price='" + price + '\'' +
                ", drugId='" + drugId + '\'' +
                ", payType=" + payType +
                '}';
    }
}
