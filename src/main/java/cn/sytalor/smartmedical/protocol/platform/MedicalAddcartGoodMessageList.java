/*
 * Builds the request, sent to the path in ADDRESS, that adds several commodities to the shopping
 * cart in one call. The caller fills MedicalAddcartGoodsMessage items, either through the full
 * constructor or through the no-argument one plus setters. The outer constructor then wraps that
 * list in the body object. No value is checked, so null ids, zero counts or an empty list go out
 * unchanged.
 */
package cn.sytalor.smartmedical.protocol.platform;

import java.util.List;

public class MedicalAddcartGoodMessageList extends BaseMessage {

	public static final String ADDRESS = "/mms/servlet/addCommoditysToShoppingcart";

	/**
	 * Holds the single body built in the constructor; the class offers no getter or setter for it.
	 */
	private MedicalAddcartGoodsMessageListBody body;

	public MedicalAddcartGoodMessageList(List<MedicalAddcartGoodsMessage> list) {
		// Keeps the caller's list reference rather than a copy, so items added or changed later
		// are part of this message; a null list is stored as null.
		this.body = new MedicalAddcartGoodsMessageListBody(list);
	}

	/**
	 * 加入购物车的商品生成的bean
	 */
	public static class MedicalAddcartGoodsMessage {

		/**
		 * 商品ID
		 */
		private String commodityId;

		/**
		 * 数量
		 */
		private int count;

		/**
		 * 商品规格id
		 */
		private String commodityVersionId;

		/**
		 * 优惠价
		 */
		private double commitPrice;

		/**
		 * 商品详情
		 */
		private String commodityDetails;

		/**
		 * 医院id
		 */
		private String sellerId;

		/**
		 * 医院名称
		 */
		private String sellerName;

		/**
		 * 单价
		 */
		private double originalPrice;

		public MedicalAddcartGoodsMessage() {
			super();
		}

		/**
		 * Arguments are assigned one to one. Both prices are doubles and several ids and names are
		 * strings, so two same-typed arguments passed in swapped order still compile and store
		 * swapped values.
		 */
		public MedicalAddcartGoodsMessage(String commodityId, int count,
				String commodityVersionId, double commitPrice,
				String commodityDetails, String sellerId, String sellerName,
				double originalPrice) {
			super();
			this.commodityId = commodityId;
			this.count = count;
			this.commodityVersionId = commodityVersionId;
			this.commitPrice = commitPrice;
			this.commodityDetails = commodityDetails;
			this.sellerId = sellerId;
			this.sellerName = sellerName;
			this.originalPrice = originalPrice;
		}

		public String getSellerId() {
			return sellerId;
		}

		public void setSellerId(String sellerId) {
			this.sellerId = sellerId;
		}

		public String getSellerName() {
			return sellerName;
		}

		public void setSellerName(String sellerName) {
			this.sellerName = sellerName;
		}

		public String getCommodityId() {
			return commodityId;
		}

		public void setCommodityId(String commodityId) {
			this.commodityId = commodityId;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public double getCommitPrice() {
			return commitPrice;
		}

		public void setCommitPrice(double commitPrice) {
			this.commitPrice = commitPrice;
		}

		public String getCommodityDetails() {
			return commodityDetails;
		}

		public void setCommodityDetails(String commodityDetails) {
			this.commodityDetails = commodityDetails;
		}

		/**
		 * Reads the same originalPrice field as getOriginalPrice, and the setter writes it too, so
		 * a change through either accessor pair shows in both.
		 */
		public double getGoodOriginalPrice() {
			return originalPrice;
		}

		public void setGoodOriginalPrice(double goodOriginalPrice) {
			this.originalPrice = goodOriginalPrice;
		}

		public String getCommodityVersionId() {
			return commodityVersionId;
		}

		public void setCommodityVersionId(String commodityVersionId) {
			this.commodityVersionId = commodityVersionId;
		}

		public double getOriginalPrice() {
			return originalPrice;
		}

		public void setOriginalPrice(double originalPrice) {
			this.originalPrice = originalPrice;
		}

	}

	public static class MedicalAddcartGoodsMessageListBody {
		private List<MedicalAddcartGoodsMessage> commodityLists;

		public MedicalAddcartGoodsMessageListBody(
				List<MedicalAddcartGoodsMessage> list) {
			this.commodityLists = list;
		}

	}

}
