package cn.sytalor.smartmedical.protocol.bean;

import java.util.ArrayList;

/**
 * One seller's part of an order placed from the cart: the seller, the way of delivery, the total
 * and the goods.
 */
public class MyShoppingCartStoreBean {
    private String sellerId;
    private String sellerName;
    private String distributionId;
    private String distributionName;
    private double totalPrice;
    private ArrayList<MyShoppingCartGoodBean> commodityList;

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setDistributionId(String distributionId) {
        this.distributionId = distributionId;
    }

    public void setDistributionName(String distributionName) {
        this.distributionName = distributionName;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setCommodityList(ArrayList<MyShoppingCartGoodBean> commodityList) {
        this.commodityList = commodityList;
    }
}
