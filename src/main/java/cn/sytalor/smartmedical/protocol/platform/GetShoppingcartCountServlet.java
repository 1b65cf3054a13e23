package cn.sytalor.smartmedical.protocol.platform;

/**
 * 购物车商品数: the number of goods in the logged-in user's cart (answered as "data").
 */
public class GetShoppingcartCountServlet extends BaseMessage {
	public static final String URL = "/mms/servlet/getShoppingcartCountServlet";
	/** The answer's count, read into this type by the protocol client. */
	transient Integer data;
}
