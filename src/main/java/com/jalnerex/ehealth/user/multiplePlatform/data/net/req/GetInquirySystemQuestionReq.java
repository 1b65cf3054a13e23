/*
 * Builds a request whose body holds one order id, stored as given.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.req;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

public class GetInquirySystemQuestionReq extends BaseAspReq {
	/**
	 * Typed as the base body class, so only BaseNetReqBody members are visible through this field.
	 */
	private BaseNetReqBody body;

	public GetInquirySystemQuestionReq(String orderId) {
		body = new Body(orderId);
	}

	/**
	 * Body is an inner, non-static class, so it can only be created through an enclosing request
	 * instance, as the constructor does.
	 */
	public class Body extends BaseNetReqBody {
		String OrderId;

		public Body(String orderId) {
			this.OrderId = orderId;
		}
	}
}
