/*
 * Builds the request that posts an evaluation of a merchant or a commodity and declares its
 * response, which adds nothing to the result and reason of ResponseBase. The constructor forwards
 * its nine values in order into an inner body; target, score and anonymity are int codes, the rest
 * are strings, and every field has a getter and setter.
 */
package cn.sytalor.smartmedical.protocol.platform;

/**
 * 提交评价
 */
public class SaveEvaluation extends BaseMessage {
	public static final String ADDRESS = "/mms/servlet/saveEvaluation";

	private RequestBody body;

	/**
	 * Codes are passed as given, so a value outside the ranges noted on the body fields, such as
	 * score 5 or isAnon 2, reaches the body unchanged.
	 */
	public SaveEvaluation(int target, String targetId, int score, int isAnon,
			String remark, String account, String tradeDetail, String orderNo,
			String commodityName) {
		body = new RequestBody(this, target, targetId, score, isAnon, remark,
				account, tradeDetail, orderNo, commodityName);
	}

	/** The answer of saveEvaluation. */
	public static class SaveEvaluationResponse extends ResponseBase {
	}

	class RequestBody {
		final SaveEvaluation owner;
		private int target; // 目标：1=商家，2=商品
		private String targetId; // 目标ID （商品/商家ID）
		private int score; // 评分，1=默认，2=差评，3=中评，4=好评
		private int isAnon; // 是否匿名，0=否，1=是
		private String remark; // 备注
		private String account; // 昵称
		private String tradeDetail; // 商品规格及价格
		private String orderNo; // 订单编号
		private String commodityName; // 商品名称

		/**
		 * The call in the message constructor must keep this order: target, targetId, score,
		 * isAnon, remark, account, tradeDetail, orderNo, commodityName; several String parameters
		 * sit side by side, so swapping two still compiles.
		 */
		public RequestBody(SaveEvaluation message, int target, String targetId,
				int score, int isAnon, String remark, String account,
				String tradeDetail, String orderNo, String commodityName) {
			this.owner = message;
			this.target = target;
			this.targetId = targetId;
			this.score = score;
			this.isAnon = isAnon;
			this.remark = remark;
			this.account = account;
			this.tradeDetail = tradeDetail;
			this.orderNo = orderNo;
			this.commodityName = commodityName;
		}

		public int getTarget() {
			return target;
		}

		public void setTarget(int target) {
			this.target = target;
		}

		public String getTargetId() {
			return targetId;
		}

		public void setTargetId(String targetId) {
			this.targetId = targetId;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public int getIsAnon() {
			return isAnon;
		}

		public void setIsAnon(int isAnon) {
			this.isAnon = isAnon;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getAccount() {
			return account;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public String getTradeDetail() {
			return tradeDetail;
		}

		public void setTradeDetail(String tradeDetail) {
			this.tradeDetail = tradeDetail;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public String getCommodityName() {
			return commodityName;
		}

		public void setCommodityName(String commodityName) {
			this.commodityName = commodityName;
		}

	}
}
