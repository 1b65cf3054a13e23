/*
 * Builds a patient-list request, either for a page number or for a keyword, and always with a page
 * size of 21.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.req;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

public class GetPatientListReq extends BaseAspReq {

	private NetBody body;

	public GetPatientListReq(int pageNumber) {
		body = new NetBody(pageNumber);
	}

	public GetPatientListReq(String keyWord) {
		body = new NetBody(keyWord);
	}

	private static class NetBody extends BaseNetReqBody {

		@SuppressWarnings("unused")
		private int PageSize = 21;
		@SuppressWarnings("unused")
		private int PageNumber;
		@SuppressWarnings("unused")
		private String KeyWord;

		public NetBody(int pageNumber) {
			PageNumber = pageNumber;
		}

		/**
		 * A keyword search always asks for page 0, while the page constructor leaves KeyWord null,
		 * so the two inputs are never set together.
		 */
		public NetBody(String keyWord) {
			KeyWord = keyWord;
			PageNumber = 0;
		}
	}
}
