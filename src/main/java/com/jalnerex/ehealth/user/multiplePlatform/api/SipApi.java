/*
 * Declares one Retrofit call that POSTs SIP account registration data to a servlet path and emits
 * the shared BaseAspResp reply when subscribed.
 */
package com.jalnerex.ehealth.user.multiplePlatform.api;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.apiBean.RegisterSipAccountData;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SipApi {

  // 注册SIP账号
  @POST("/vdcs_hori/servlet/userRegisterServlet")
  Observable<BaseAspResp> registerSipAccount(@Body RegisterSipAccountData data);

}
