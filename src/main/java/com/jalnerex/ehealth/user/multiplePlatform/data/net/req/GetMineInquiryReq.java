/*
 * Builds a paged request filtered by an order-state string. The page number goes into the
 * PageNumber field inherited from BasePageNetReqBody.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.req;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BasePageNetReqBody;

public class GetMineInquiryReq extends BaseAspReq {

	private Body body;

	public GetMineInquiryReq(String orderStateFilter, int pageNumber) {
		// Passes -1 as the page size so that the body leaves its pageSize at the default 0.
		body = new Body(orderStateFilter, -1, pageNumber);
	}

	public GetMineInquiryReq(String orderStateFilter, int pageSize, int pageNumber) {
		body = new Body(orderStateFilter, pageSize, pageNumber);
	}

	private static class Body extends BasePageNetReqBody {

		@SuppressWarnings("unused")
		private String OrderStateFilter;
		@SuppressWarnings("unused")
		private int pageSize;

		Body(String orderStateFilter, int pageSize, int pageNumber) {
			this.OrderStateFilter = orderStateFilter;
			this.PageNumber = pageNumber;
			// Only positive sizes are stored. For example, ("x", 0, 3) and the two-argument form
			// both give pageSize 0 and PageNumber 3.
			if (pageSize > 0) {
				this.pageSize = pageSize;
			}
		}
	}
}
