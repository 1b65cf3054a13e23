/*
 * Builds the request that submits an order for commodities: the list of goods, the total price,
 * whether an invoice is wanted and the invoice text. The constructor passes all four values into
 * an inner body, which stores them as given, exposes a getter and setter for each, and keeps a
 * reference to the owning message.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.CommodityGoodsBean;

import java.util.ArrayList;

/**
 * 提交商品订单
 */
public class SaveCommodityOrder extends BaseMessage {
	public static final String ADDRESS = "/mms/servlet/saveCommodityOrder";

	private MedicalMallServiceRequestOrderMessageBody body;

	/**
	 * The total price is a double taken as given, with no check against the listed goods, and
	 * getInvoice is meant as 0 or 1 per the body field, but any int is accepted.
	 */
	public SaveCommodityOrder(ArrayList<CommodityGoodsBean> commodityList,
			double totalPrice, int getInvoice, String invoiceDetail) {
		body = new MedicalMallServiceRequestOrderMessageBody(this,
				commodityList, totalPrice, getInvoice, invoiceDetail);
	}

	class MedicalMallServiceRequestOrderMessageBody {
		final SaveCommodityOrder owner;
		private ArrayList<CommodityGoodsBean> commodityList; // 订单具体信息列表
		private double totalPrice; // 总价格
		private int getInvoice; // 是否开具发票，0=不开，1=开具
		private String invoiceDetail;

		public MedicalMallServiceRequestOrderMessageBody(
				SaveCommodityOrder requestOrderMessage,
				ArrayList commodityList, double totalPrice, int getInvoice,
				String invoiceDetail) {
			owner = requestOrderMessage;
			this.commodityList = commodityList;
			this.totalPrice = totalPrice;
			this.getInvoice = getInvoice;
			this.invoiceDetail = invoiceDetail;
		}

		public ArrayList<CommodityGoodsBean> getCommodityList() {
			return commodityList;
		}

		public void setCommodityList(
				ArrayList<CommodityGoodsBean> commodityList) {
			this.commodityList = commodityList;
		}

		public double getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(double totalPrice) {
			this.totalPrice = totalPrice;
		}

		public int getGetInvoice() {
			return getInvoice;
		}

		public void setGetInvoice(int getInvoice) {
			this.getInvoice = getInvoice;
		}

		public String getInvoiceDetail() {
			return invoiceDetail;
		}

		public void setInvoiceDetail(String invoiceDetail) {
			this.invoiceDetail = invoiceDetail;
		}

	}
}
