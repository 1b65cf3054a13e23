/*
 * Holds a good's detail properties as read-only values with no setters, and can be passed along by
 * Java serialization. The prices are doubles, and originalPrice and currentPrice are separate
 * fields.
 */
package cn.sytalor.smartmedical.protocol.bean;

import java.io.Serializable;

/**
 * A good's own properties in its detail (/mms getCommodityDetail): code, name, introduction and
 * details, prices, stock and sales, picture, and its seller.
 */
public class GoodsPropertyBean implements Serializable {
    /**
     * A fixed stream id keeps a serialized copy readable while the set of fields stays the same.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String code;
    private String name;
    private String introduction;
    private String details;
    private double originalPrice;
    private double currentPrice;
    /**
     * Stock and sales are whole counts, and no stock is a plain 0; this class has no separate
     * sold-out flag.
     */
    private int stockQuantity;
    private int salesVolume;
    private String thumLogo;
    private String sellerId;
    private String sellerName;
    private String sellerAccount;
    private String contactor;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getDetails() {
        return details;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public int getStockQuantity() {
        return stockQuantity;
    }

    public int getSalesVolume() {
        return salesVolume;
    }

    public String getThumLogo() {
        return thumLogo;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSellerAccount() {
        return sellerAccount;
    }

    public String getContactor() {
        return contactor;
    }
}
