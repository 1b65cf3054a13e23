/*
 * Declares one Retrofit call that POSTs a CheckIsIncoDrugReq to the "/hrs" servlet path and emits
 * the parsed CheckIsIncoDrugResp when subscribed.
 */
package com.jalnerex.ehealth.user.multiplePlatform.api;

import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.CheckIsIncoDrugReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.CheckIsIncoDrugResp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface YXJApi {

  // 检查药品是否存在配伍禁忌
  @POST("/hrs/servlet/checkIsIncoDrug")
  Observable<CheckIsIncoDrugResp> checkIsIncoDrug(@Body CheckIsIncoDrugReq data);

}
