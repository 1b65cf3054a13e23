/*
 * Builds a request whose body holds only the patient id passed to the constructor. Nothing checks
 * the id, so a null or empty value is kept as given.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.req;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

public class GetDrugHistoryReq extends BaseAspReq {

	private Body body;

	public GetDrugHistoryReq(String patientId) {
		body = new Body(patientId);
	}

	private static class Body extends BaseNetReqBody {

		private String patientId;

		Body(String patientId) {
			this.patientId = patientId;
		}
	}
}
