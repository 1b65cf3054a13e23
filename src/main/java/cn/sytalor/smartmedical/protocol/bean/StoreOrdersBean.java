package cn.sytalor.smartmedical.protocol.bean;

import java.util.ArrayList;

/**
 * One order of one seller in my orders (/mms getCommodityOrderList): its number, time, total and
 * status (0 待付款, 1 待发货, 2 待收货, 3 交易成功, 4 交易关闭), shipping, the seller and its goods.
 */
public class StoreOrdersBean {
    private String orderNo;
    private String createTime;
    private double totalPrice;
    private int orderStatus;
    private boolean couponUse;
    private String logisticsCode;
    private String logisticsCoder;
    private String sellerId;
    private String sellerName;
    private String account;
    private String contactor;
    private ArrayList<ChildOrderBean> orderList;
    private String username;
    private String address;
    private String mobile;
    private String postalCode;
    private String mobilephone;
    private String invoiceDetail;
    private String tradeNo;

    public String getOrderNo() {
        return orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public boolean isCouponUse() {
        return couponUse;
    }

    public String getLogisticsCode() {
        return logisticsCode;
    }

    public String getLogisticsCoder() {
        return logisticsCoder;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getAccount() {
        return account;
    }

    public String getContactor() {
        return contactor;
    }

    public ArrayList<ChildOrderBean> getOrderList() {
        return orderList;
    }

    /** The receiver's name, address, phone and postal code. */
    public String getUsername() {
        return username;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPostalCode() {
        return postalCode;
    }

    /** The seller's phone. */
    public String getMobilephone() {
        return mobilephone;
    }

    public String getInvoiceDetail() {
        return invoiceDetail;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    /** The shipping company (the order list's logisticsCoder). */
    public String getLogisticsName() {
        return logisticsCoder;
    }
}
