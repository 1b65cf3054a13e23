/*
 * Declares one Retrofit call under "/dims" that POSTs a GetDiagnoseAndMainSuitReq and emits the
 * parsed reply once the Observable is subscribed.
 */
package com.jalnerex.ehealth.user.multiplePlatform.api;

import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetDiagnoseAndMainSuitReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.GetDiagnoseAndMainSuitResp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NJavaApi {

  // 获取诊断与主诉
  @POST("/dims/preCheck/getDiagnoseAndMainSuit")
  Observable<GetDiagnoseAndMainSuitResp> getDiagnoseAndMainSuit(@Body GetDiagnoseAndMainSuitReq data);

}
