/*
 * Builds a request that sets an order to a new state. Both the order id and the state are plain
 * strings stored unchanged, so no state value is checked here.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.req;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

public class UpdateOrderStateReq extends BaseAspReq {

	Body body;

	public UpdateOrderStateReq(String orderId, String orderState) {
		body = new Body(orderId, orderState);
	}

	private static class Body extends BaseNetReqBody {

		String OrderId;
		String OrderState;

		public Body(String orderId, String orderState) {
			this.OrderId = orderId;
			this.OrderState = orderState;
		}
	}
}
