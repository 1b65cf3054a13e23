/*
 * Builds a drug search request from a search key and, optionally, a type string.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.req;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

public class SearchDrugReq extends BaseAspReq {

	private NetBody body;

	/**
	 * Without a type, the body's type field stays null.
	 */
	public SearchDrugReq(String searchKey) {
		body = new NetBody(searchKey);
	}

	public SearchDrugReq(String searchKey, String type) {
		body = new NetBody(searchKey, type);
	}

	private static class NetBody extends BaseNetReqBody {

		@SuppressWarnings("unused")
		private String searchKey;
		@SuppressWarnings("unused")
		private String type;

		/**
		 * Both values are stored unchanged; neither constructor trims or checks them, so an empty
		 * key is kept as empty.
		 */
		public NetBody(String searchKey, String type) {
			this.searchKey = searchKey;
			this.type = type;
		}

		public NetBody(String searchKey) {
			this.searchKey = searchKey;
		}

	}
}
