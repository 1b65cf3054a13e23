/*
 * Builds the request for the goods in the shopping cart; it takes no arguments, so its body holds
 * only a reference back to the message.
 */
package cn.sytalor.smartmedical.protocol.platform;

/**
 * 获取商家购物车商品列表
 */
public class RequestShoppingCartGoodList extends BaseMessage {
	public static final String ADDRESS = "/mms/servlet/findShoppingcartList";
	private RequestBody body;

	public RequestShoppingCartGoodList() {
		body = new RequestBody(this);
	}

	class RequestBody {
		final RequestShoppingCartGoodList owner;

		public RequestBody(RequestShoppingCartGoodList message) {
			this.owner = message;
		}
	}
}
