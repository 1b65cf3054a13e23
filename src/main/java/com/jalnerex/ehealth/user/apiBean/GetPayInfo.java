/*
 * Describes the request that fetches pre-payment details for one order, and the response that
 * carries them back. The constructor wraps the order id in a private body object held in the body
 * field. The nested Resp class exposes the pay type, amounts, order number and activity list
 * through plain getters and setters.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;
import com.jalnerex.ehealth.user.bean.ActivityBean;

import java.util.List;

public class GetPayInfo extends BaseAspReq {
	public static final String ADDRESS = "/ehealth.portalapi/api/OrderPay/GetPrePayOrderInfo";

	/**
	 * Set once by the constructor and never reassigned afterwards.
	 */
	private BodyReqNetBody body;

	public GetPayInfo(String orderId) {
		this.body = new BodyReqNetBody(orderId);
	}

	// 请求参数(body)
	private static class BodyReqNetBody extends BaseNetReqBody {
		private String OrderId;

		public BodyReqNetBody(String orderId) {
			// Stored as given, so a null or empty order id is not rejected here.
			OrderId = orderId;
		}
	}

	public static class Resp extends BaseAspResp {
		private String PayType;

		public void setPayType(String payType) {
			PayType = payType;
		}

		public String getPayType() {
			return PayType;
		}

		/**
		 * Amounts are kept as strings, so any arithmetic needs parsing first.
		 */
		private String FAllMoney;// 订单金额
		private String FPayMoney;// 支付金额
		private String FOrderNo;// 订单号
		/**
		 * Stays null until setListActivity is called, so check it before iterating.
		 */
		private List<ActivityBean> listActivity;// 活动列表

		public void setFAllMoney(String FAllMoney) {
			this.FAllMoney = FAllMoney;
		}

		public void setFPayMoney(String FPayMoney) {
			this.FPayMoney = FPayMoney;
		}

		public void setFOrderNo(String FOrderNo) {
			this.FOrderNo = FOrderNo;
		}

		public void setListActivity(List<ActivityBean> listActivity) {
			this.listActivity = listActivity;
		}

		public String getFAllMoney() {
			return FAllMoney;
		}

		public String getFPayMoney() {
			return FPayMoney;
		}

		public String getFOrderNo() {
			return FOrderNo;
		}

		public List<ActivityBean> getListActivity() {
			return listActivity;
		}

	}

}
