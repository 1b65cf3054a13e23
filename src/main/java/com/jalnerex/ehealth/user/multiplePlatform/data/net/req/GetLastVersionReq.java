/*
 * Builds a request that needs no arguments: its body always carries the fixed type string
 * "Android", set when the request is created.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.req;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

public class GetLastVersionReq extends BaseAspReq {

	 private Body body = new Body();

	private static class Body extends BaseNetReqBody {

		@SuppressWarnings("unused")
		private String Ftype = "Android";

	}
}
