/*
 * Builds a request that has no parameters of its own; its body is a plain BaseNetReqBody created
 * along with the request.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.req;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

public class GetDiagnoseListReq extends BaseAspReq {

	@SuppressWarnings("unused")
    private BaseNetReqBody body = new BaseNetReqBody();

}
