/*
 * Mutable record of one line inside an order. It holds ids, commodity text, three prices, a count,
 * the order number, a coupon code, a status and two flags. Each accessor reads or writes its field
 * directly, with no validation and no derived values. Numeric fields start at 0 and strings at
 * null until they are set.
 */
package cn.sytalor.smartmedical.protocol.bean;

public class ChildOrderBean {
    private String id;
    private String receiverId;
    private String commodityName;
    private String introduction;
    private String thumLogo;
    /**
     * The three prices are stored independently. Nothing in this class relates them to each other
     * or multiplies any of them by counts.
     */
    private double originalPrice;
    private double commitPrice;
    private double commodityOrderPrice;
    /**
     * Item count, which defaults to 0. No range is checked here.
     */
    private int counts;
    private String orderNo;

    private String couponCode;
    private String commodityId;
    private String commodityDetails;
    /**
     * A plain int with no defined or checked values in this class, so 0 is also what an unset bean
     * reports.
     */
    private int status ;//状态
    /**
     * Both flags are kept as text rather than boolean. No accepted values are checked here, and
     * each is null until set.
     */
    private String hasComplaint;	//是否投诉
    private String hasEvalution;	//是否评论
    
    public String getHasEvalution() {
		return hasEvalution;
	}

	public void setHasEvalution(String hasEvalution) {
		this.hasEvalution = hasEvalution;
	}

	public String getHasComplaint() {
		return hasComplaint;
	}

	public void setHasComplaint(String hasComplaint) {
		this.hasComplaint = hasComplaint;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Here the details are a String. GoodsChildInfoBean uses a GoodsPropertyBean object for its
	 * field of the same name.
	 */
	public String getCommodityDetails() {
        return commodityDetails;
    }

    public void setCommodityDetails(String commodityDetails) {
        this.commodityDetails = commodityDetails;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getCommitPrice() {
        return commitPrice;
    }

    public void setCommitPrice(double commitPrice) {
        this.commitPrice = commitPrice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumLogo() {
        return thumLogo;
    }

    public void setThumLogo(String thumLogo) {
        this.thumLogo = thumLogo;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public double getCommodityOrderPrice() {
        return commodityOrderPrice;
    }

    public void setCommodityOrderPrice(double commodityOrderPrice) {
        this.commodityOrderPrice = commodityOrderPrice;
    }
}
