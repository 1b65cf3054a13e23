package cn.sytalor.smartmedical.protocol.bean;

/**
 * One cart good of a seller's order (/mms saveShoppingcartOrder): the cart row's id, the good,
 * its version details, count and prices.
 */
public class MyShoppingCartGoodBean {
    private String id;
    private String commodityId;
    private String commodityName;
    private String commodityDetails;
    private int counts;
    private double commitPrice;
    private double originalPrice;

    public void setId(String id) {
        this.id = id;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public void setCommodityDetails(String commodityDetails) {
        this.commodityDetails = commodityDetails;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public void setCommitPrice(double commitPrice) {
        this.commitPrice = commitPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }
}
