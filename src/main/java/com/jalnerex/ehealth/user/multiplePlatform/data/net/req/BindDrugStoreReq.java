/*
 * Builds a request whose body carries one drug store id, which is given to the constructor and
 * stored unchanged. A null id is kept as null.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.req;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

public class BindDrugStoreReq extends BaseAspReq {

	private Body body;

	public BindDrugStoreReq(String drugStoreId) {
		body = new Body(drugStoreId);
	}

	private static class Body extends BaseNetReqBody {

		private String DrugStoreId;

		public Body(String drugStoreId) {
			DrugStoreId = drugStoreId;
		}

	}
}
