/*
 * Builds a request message whose body holds an order number and an integer opt value, wrapped in a
 * non-static inner class that the constructor creates.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class DelOrCancelServiceOrderMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/delOrCancelServiceOrder";
	public DelOrCancelServiceOrderMessage(String orderNo,int opt) {
		body = new DelOrCancelServiceOrderBody(orderNo,opt);
	}

	DelOrCancelServiceOrderBody body;

	class DelOrCancelServiceOrderBody {

		private String orderNo;
		private int opt;

		public DelOrCancelServiceOrderBody(String orderNo,int opt){
			this.orderNo = orderNo;
			this.opt = opt;
		}
	}
}
