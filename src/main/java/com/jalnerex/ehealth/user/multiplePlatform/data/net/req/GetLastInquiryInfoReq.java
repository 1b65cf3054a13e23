/*
 * Builds a request whose body holds one patient id. The field is private and no code here reads
 * it; the suppression only silences the unused warning.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.req;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

public class GetLastInquiryInfoReq extends BaseAspReq {

	private Body body;

	public GetLastInquiryInfoReq(String patientId) {
		body = new Body(patientId);
	}

	private static class Body extends BaseNetReqBody {

		@SuppressWarnings("unused")
		private String PatientId;

		public Body(String patientId) {
			PatientId = patientId;
		}

	}
}
