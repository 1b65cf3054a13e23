/*
 * Builds a request whose body holds one drug store id, the same shape as the bind request. The id
 * is stored unchanged, and null is kept as null.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.req;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

public class UnbindDrugStoreReq extends BaseAspReq {

	private Body body;

	public UnbindDrugStoreReq(String drugStoreId) {
		body = new Body(drugStoreId);
	}

	private static class Body extends BaseNetReqBody {

		private String DrugStoreId;

		public Body(String drugStoreId) {
			DrugStoreId = drugStoreId;
		}

	}
}
