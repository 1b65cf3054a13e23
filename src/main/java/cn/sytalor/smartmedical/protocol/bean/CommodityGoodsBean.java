/*
 * Holds one ordered good's details behind setters only; no getter is shown. Each field is set one
 * by one by the caller. The count and commit price are kept as strings, while the original price
 * is a double, so callers must format those two themselves.
 */
package cn.sytalor.smartmedical.protocol.bean;

/**
 * One good of an order placed from its detail (/mms saveCommodityOrder): the good and its
 * version, the count, the prices, the seller and the receiver address.
 */
public class CommodityGoodsBean {
    private String receiverId;
    private String commodityId;
    private String commodityName;
    private String commodityVersionId;
    private String commodityDetails;
    /**
     * The count is a String, not a number, so no check or arithmetic is done on it here.
     */
    private String counts;
    /**
     * Unlike commitPrice, the original price is kept as a double.
     */
    private double originalPrice;
    private String commitPrice;
    private String sellerId;
    private String sellerName;

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public void setCommodityVersionId(String commodityVersionId) {
        this.commodityVersionId = commodityVersionId;
    }

    public void setCommodityDetails(String commodityDetails) {
        this.commodityDetails = commodityDetails;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setCommitPrice(String commitPrice) {
        this.commitPrice = commitPrice;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }
}
