package cn.sytalor.smartmedical.protocol.platform;

/**
 * A refund of a good of an order (/mms saveDrawback): its kind, amount, reason, pictures' addresses
 * and, for a return, the return's shipping.
 */
public class SubmmitDrawbackMoneyMessage extends BaseMessage {
	public static final String ADDRESS = "/mms/servlet/saveDrawback";

	private RequestBody body;

	public SubmmitDrawbackMoneyMessage(String commodityName, String commodityId, String sellerId,
			String sellerName, String tradeDetail, int refundType, String pic, String commodityOrderId,
			String orderNo, String reason, double money, String refundNote, String logisticsCompany,
			String logisticsNote, String logisticsOrderNo, int payType, int counts) {
		body = new RequestBody();
		body.commodityName = commodityName;
		body.commodityId = commodityId;
		body.sellerId = sellerId;
		body.sellerName = sellerName;
		body.tradeDetail = tradeDetail;
		body.refundType = refundType;
		body.pic = pic;
		body.commodityOrderId = commodityOrderId;
		body.orderNo = orderNo;
		body.reason = reason;
		body.money = money;
		body.refundNote = refundNote;
		body.logisticsCompany = logisticsCompany;
		body.logisticsNote = logisticsNote;
		body.logisticsOrderNo = logisticsOrderNo;
		body.payType = payType;
		body.counts = counts;
	}

	static class RequestBody {
		String commodityName; // 商品名称
		String commodityId; // 商品ID
		String sellerId; // 商家ID
		String sellerName; // 商家名称
		String tradeDetail; // 商品规格
		int refundType; // 0：仅退款（未收货），1：退货退款，2：换货
		String pic; // 图片地址，逗号隔开
		String commodityOrderId; // 子订单ID
		String orderNo; // 订单编号
		String reason; // 退款原因
		double money; // 退款金额
		String refundNote; // 退款说明
		String logisticsCompany; // 物流公司
		String logisticsNote; // 物流说明
		String logisticsOrderNo; // 物流单号
		int payType; // 1：无需退货，2：退货
		int counts; // 购买数量
	}
}
