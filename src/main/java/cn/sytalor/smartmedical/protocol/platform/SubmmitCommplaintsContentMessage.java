package cn.sytalor.smartmedical.protocol.platform;

/**
 * A complaint about a good of an order (/mms saveComplaint), with its pictures' addresses.
 */
public class SubmmitCommplaintsContentMessage extends BaseMessage {
	public static final String ADDRESS = "/mms/servlet/saveComplaint";

	private RequestBody body;

	public SubmmitCommplaintsContentMessage(String commodityName, String commodityId, String sellerId,
			String sellerName, String tradeDetail, int type, String pic, String commodityOrderId,
			String orderNo, String content, String account) {
		body = new RequestBody();
		body.commodityName = commodityName;
		body.commodityId = commodityId;
		body.sellerId = sellerId;
		body.sellerName = sellerName;
		body.tradeDetail = tradeDetail;
		body.type = type;
		body.pic = pic;
		body.commodityOrderId = commodityOrderId;
		body.orderNo = orderNo;
		body.content = content;
		body.account = account;
	}

	static class RequestBody {
		String commodityName; // 商品名称
		String commodityId; // 商品ID
		String sellerId; // 商家ID
		String sellerName; // 商家名称
		String tradeDetail; // 商品规格
		int type; // 投诉类型
		String pic; // 图片地址，逗号隔开
		String commodityOrderId; // 子订单ID
		String orderNo; // 订单编号
		String content; // 投诉内容
		String account; // 商家账号
	}
}
