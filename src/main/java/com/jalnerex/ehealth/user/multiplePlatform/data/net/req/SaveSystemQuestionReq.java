/*
 * Builds a request that saves the option chosen for an order, with optional extra text.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.req;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

public class SaveSystemQuestionReq extends BaseAspReq {

	/**
	 * Created at its declaration, so it already exists before either constructor calls its
	 * setters.
	 */
	Body body = new Body();

	/**
	 * Leaves OtherInfo null; use the three-argument form to fill it.
	 */
	public SaveSystemQuestionReq(String orderId, String optionId) {
		body.setOrderId(orderId);
		body.setOptionId(optionId);
	}

	public SaveSystemQuestionReq(String orderId, String optionId, String otherInfo) {
		body.setOrderId(orderId);
		body.setOptionId(optionId);
		body.setOtherInfo(otherInfo);
	}

	/**
	 * The setters store values as given and do no checks, so nulls pass straight through.
	 */
	private static class Body extends BaseNetReqBody {
		String OrderId;
		String OptionId;
		String OtherInfo;

		public void setOrderId(String orderId) {
			OrderId = orderId;
		}

		public void setOptionId(String optionId) {
			OptionId = optionId;
		}

		public void setOtherInfo(String otherInfo) {
			OtherInfo = otherInfo;
		}
	}
}
