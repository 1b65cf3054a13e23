/*
 * Builds the request for the merchant's commodity orders, filtered by order status and continued
 * from the number of the last order already received. The inner body stores both strings, exposes
 * a getter and setter for each, and keeps a reference to the message that created it.
 */
package cn.sytalor.smartmedical.protocol.platform;

/**
 * 获取商家订单
 */
public class RequestOrderList extends BaseMessage {
	public static final String ADDRESS = "/mms/servlet/getCommodityOrderList";

	private RequestBody body;

	public RequestOrderList(String orderStatus, String orderDetailNo) {
		body = new RequestBody(this, orderStatus, orderDetailNo);
	}

	class RequestBody {
		final RequestOrderList owner;
		private String orderStatus; // 订单状态 1=待使用，2=已使用，3=待使用/已使用
		private String orderDetailNo; // 上次请求的最后一条数据的主键（编号），初次请求为空，再次请求为上次请求的末尾条数的编号

		public RequestBody(RequestOrderList message, String orderStatus,
				String orderDetailNo) {
			this.owner = message;
			this.orderStatus = orderStatus;
			this.orderDetailNo = orderDetailNo;
		}
		public String getOrderStatus() {
			return orderStatus;
		}
		public void setOrderStatus(String orderStatus) {
			this.orderStatus = orderStatus;
		}
		public String getOrderDetailNo() {
			return orderDetailNo;
		}
		public void setOrderDetailNo(String orderDetailNo) {
			this.orderDetailNo = orderDetailNo;
		}

	}
}
