/*
 * Builds a request whose body holds a single order id from the constructor, kept in a
 * package-private field that has no getter or setter.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.req;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

public class GetInquirySystemQuestionRecordReq extends BaseAspReq {
	private Body body;

	public GetInquirySystemQuestionRecordReq(String orderId) {
		body = new Body(orderId);
	}

	private static class Body extends BaseNetReqBody {
		String OrderId;

		Body(String orderId) {
			this.OrderId = orderId;
		}
	}
}
