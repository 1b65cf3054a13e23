/*
 * Builds the request that turns shopping cart contents into orders: a list of shops with their
 * goods, the id of the receiver address, an invoice flag and the invoice text. The constructor
 * passes these into an inner body that stores them as given, exposes a getter and setter for each,
 * and keeps a reference to the owning message.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.MyShoppingCartStoreBean;

import java.util.ArrayList;

/**
 * 提交商家订单
 */
public class SaveShoppingcartOrder extends BaseMessage {
	public static final String ADDRESS = "/mms/servlet/saveShoppingcartOrder";

	private MyShoppingCartRequestOrderMessageBody body;

	/**
	 * Unlike SaveCommodityOrder, no total price is sent; the seller list and receiver id alone say
	 * what to order and where to deliver, and a null or empty list is passed through unchecked.
	 */
	public SaveShoppingcartOrder(
			ArrayList<MyShoppingCartStoreBean> sellerList, String receiverId,
			int getInvoice, String invoiceDetail) {
		body = new MyShoppingCartRequestOrderMessageBody(this, sellerList,
				receiverId, getInvoice, invoiceDetail);
	}

	class MyShoppingCartRequestOrderMessageBody {
		final SaveShoppingcartOrder owner;
		private ArrayList<MyShoppingCartStoreBean> sellerList; // 购物车中的商
																// 铺id，以及商家下的商品id数组
		private String receiverId; // 收货人的地址id
		private int getInvoice; // 是否开具发票，0=不开，1=开具
		private String invoiceDetail; // 发票详情

		public MyShoppingCartRequestOrderMessageBody(
				SaveShoppingcartOrder requestOrderMessage,
				ArrayList sellerList, String receiverId, int getInvoice,
				String invoiceDetail) {
			owner = requestOrderMessage;
			this.sellerList = sellerList;
			this.receiverId = receiverId;
			this.getInvoice = getInvoice;
			this.invoiceDetail = invoiceDetail;
		}

		public String getReceiverId() {
			return receiverId;
		}

		public void setReceiverId(String receiverId) {
			this.receiverId = receiverId;
		}

		public ArrayList<MyShoppingCartStoreBean> getSellerList() {
			return sellerList;
		}

		public void setSellerList(
				ArrayList<MyShoppingCartStoreBean> sellerList) {
			this.sellerList = sellerList;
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
