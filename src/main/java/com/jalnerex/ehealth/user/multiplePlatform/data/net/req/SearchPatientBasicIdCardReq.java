/*
 * Builds a request whose body holds the id card number given to the constructor, stored as is with
 * no format check or trimming.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.req;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

public class SearchPatientBasicIdCardReq extends BaseAspReq {

	private Body body;

	public SearchPatientBasicIdCardReq(String idCard) {
		body = new Body(idCard);
	}

	private static class Body extends BaseNetReqBody {

		@SuppressWarnings("unused")
		private String IdCard;

		Body(String idCard) {
			IdCard = idCard;
		}

	}
}
