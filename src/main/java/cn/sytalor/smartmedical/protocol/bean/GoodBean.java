package cn.sytalor.smartmedical.protocol.bean;

import java.io.Serializable;

/**
 * One good in the cart (/mms findShoppingcartList): the cart row's id, the good, its version
 * details, count and price, and its seller. Passed on to the cart's order confirmation as a
 * serializable extra.
 */
public class GoodBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String commodityId;
    private String commodityName;
    private String commodityDetails;
    private String thumPhoto;
    private int count;
    private double price;
    private double originalPrice;
    /** 0 = sold out (下架), else on sale */
    private int status;
    private String sellerId;
    private String sellerName;
    private String account;
    private String contactor;

    public String getId() {
        return id;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityDetails() {
        return commodityDetails;
    }

    public String getThumPhoto() {
        return thumPhoto;
    }

    public int getCount() {
        return count;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public int getStatus() {
        return status;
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
}
