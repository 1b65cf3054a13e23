/*
 * Applies a coupon code to an order. The constructor wraps orderNo and code in a RequstBody, and
 * ResponseCouponInfo carries the server's verdict.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class UseCouponMessage extends BaseMessage {
	
	public static final String ADDRESS = "/mms/servlet/useCoupon";
	
	private Object body;

	public UseCouponMessage(String orderNo, String code) {
		super();
		this.body = new RequstBody(orderNo, code);
	}
	
	private  class RequstBody{
		private String orderNo;
		private String code;
		public RequstBody(String orderNo, String code) {
			super();
			this.orderNo = orderNo;
			this.code = code;
		}
		
	}
	
	/**
	 * Unlike the other response types in this package, it does not extend ResponseBase, so it
	 * holds only reason, usable and totalPrice. usable is a String rather than a boolean, and
	 * totalPrice is 0.0 when it is never set.
	 */
	public static class ResponseCouponInfo{
		private String reason;
		private String usable;
		private double totalPrice;
		public String getReason() {
			return reason;
		}
		public void setReason(String reason) {
			this.reason = reason;
		}
		public String getUsable() {
			return usable;
		}
		public void setUsable(String usable) {
			this.usable = usable;
		}
		public double getTotalPrice() {
			return totalPrice;
		}
		public void setTotalPrice(double totalPrice) {
			this.totalPrice = totalPrice;
		}
		
	}
}
