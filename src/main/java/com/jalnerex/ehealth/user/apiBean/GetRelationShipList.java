/*
 * Builds a paged request for the relationship list that carries only the page number, as a string.
 * No response type is declared here.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

public class GetRelationShipList extends BaseAspReq {
	/**
	 * Not final, so it can be reassigned at runtime for all later requests.
	 */
	public static String ADDRESS = "/ehealth.portalapi/api/User/GetRelationShipList";
	private RequestBody body;

	public GetRelationShipList(String pageNumber) {
		this.body = new RequestBody(pageNumber);
	}

	private class RequestBody {
		private String PageNumber;

		public RequestBody(String pageNumber) {
			PageNumber = pageNumber;
		}
	}

}
