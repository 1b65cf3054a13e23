/*
 * Declares the Retrofit service calls for the portal backend. Each method POSTs its single @Body
 * argument to a fixed path and returns an RxJava Observable that emits the parsed reply. A caller
 * builds the request bean, calls the method on an implementation created by a Retrofit instance
 * that has an RxJava 2 call adapter, and subscribes. The request is sent on subscription, so every
 * new subscription sends a new request. Network failures and non-2xx replies arrive through
 * onError, not as a response object. The methods share no state and need no call order among
 * themselves.
 */
package com.jalnerex.ehealth.user.multiplePlatform.api;

import com.jalnerex.ehealth.commonlib.httpClient.apiBean.LoginReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.apiBean.BindOrUnbindDeviceReq;
import com.jalnerex.ehealth.user.apiBean.GetDoctorSimpleInfo;
import com.jalnerex.ehealth.user.apiBean.GetExpertDetail;
import com.jalnerex.ehealth.user.apiBean.GetInquiryOrderInfo;
import com.jalnerex.ehealth.user.apiBean.GetRxDetail;
import com.jalnerex.ehealth.user.apiBean.RegisterXmppAccountReq;
import com.jalnerex.ehealth.user.apiBean.SearchUserInformation;
import com.jalnerex.ehealth.user.apiBean.SendEvaluationData;
import com.jalnerex.ehealth.user.bean.AppVersionBean;
import com.jalnerex.ehealth.user.multiplePlatform.data.GetTreatMemberImageReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.GetTreatMemberImageResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.GetDrugStoreDataReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.GetDrugStoreDataResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.GetPatientListResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.SaveTreatMemberImageReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.SaveTreatMemberImageResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.BindDrugStoreReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GenerateQrCodeReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GetDiagnoseListReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GetDrugHistoryReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GetInquirySystemQuestionRecordReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GetInquirySystemQuestionReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GetLastInquiryInfoReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GetLastVersionReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GetMineInquiryReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GetPatientListReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.QueryVideoInquiryReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.SaveSystemQuestionReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.ScanUserQrCodeReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.SearchDrugReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.SearchPatientBasicIdCardReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.SubmitIllnessDesReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.UnbindDrugStoreReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.UpdateOrderStateReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.BindDrugStoreResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.DiagnoseListResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.EndInquiryResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.GenerateQrCodeResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.GetInquirySystemQuestionRecordResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.GetInquirySystemQuestionResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.GetLastInquiryInfoResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.GetMineInquiryResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.QueryVideoInquiryResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.SearchDrugResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.SearchPatientBasicIdCardResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.SubmitIllnessDesResp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every path starts with a slash, so Retrofit resolves it from the host of the base URL and drops
 * any path segments the base URL carries. Paths are sent exactly as written, including the
 * differing case of the first segment ("portalapi", "PortalApi", "portalApi"). searchDrug and
 * searchDrugBasicBarCode post the same SearchDrugReq to the same GetDrugList path, so only the
 * fields the caller fills in decide the search. getDrugHistory also parses into SearchDrugResp.
 * getPrescriptionDetail alone targets the ehealth.rest prefix.
 */
public interface AspApi {

  // 登录请求
  @POST("/ehealth.portalapi/api/User/UserLogin")
  Observable<LoginReq.Response> login(@Body LoginReq data);

  // 注册XMPP账号
  @POST("/ehealth.portalapi/api/User/AddXMPPUser")
  Observable<BaseAspResp> registerXmppAccount(@Body RegisterXmppAccountReq data);

  // 搜索药品
  @POST("/ehealth.portalapi/api/ApiRequest/GetDrugList")
  Observable<SearchDrugResp> searchDrug(@Body SearchDrugReq data);

  // 按条形码搜索药品
  @POST("/ehealth.portalapi/api/ApiRequest/GetDrugList")
  Observable<SearchDrugResp> searchDrugBasicBarCode(@Body SearchDrugReq data);

  // 绑定/解绑设备
  @POST("/ehealth.portalapi/api/PersonInfo/BindEquipment")
  Observable<BindOrUnbindDeviceReq.Response> bindOrUnbindDevice(@Body BindOrUnbindDeviceReq data);

  // 获取用户信息
  @POST("/ehealth.portalapi/api/PersonInfo/GetPersonInfoNew")
  Observable<SearchUserInformation.Response> obtainUserInformation(@Body SearchUserInformation data);

  // 根据身份证查询就诊人信息
  @POST("/ehealth.portalapi/api/User/GetTreatmentMemberDetail")
  Observable<SearchPatientBasicIdCardResp> searchPatientBasicIdCard(@Body SearchPatientBasicIdCardReq data);

  // 获取医生信息
  @POST("/ehealth.portalapi/api/User/GetDoctorInfo")
  Observable<GetDoctorSimpleInfo.Response> getDoctorInfo(@Body GetDoctorSimpleInfo data);

  // 提交医生评价
  @POST("/ehealth.portalApi/api/Health/EvaluateDoctor")
  Observable<BaseAspResp> commitEvaluationContent(@Body SendEvaluationData data);

  // 查看处方单
  @POST("/ehealth.rest/ChartRestV2.aspx/GetMedsheetDetail")
  Observable<GetRxDetail.Response> getPrescriptionDetail(@Body GetRxDetail data);

  // 检查APP最新版本
  @POST("/ehealth.portalapi/api/User/GetLatestVersion")
  Observable<AppVersionBean> getLastVersion(@Body GetLastVersionReq data);

  // 获取会诊订单信息
  @POST("/ehealth.portalapi/api/Visit/GetVisitOrderState")
  Observable<GetInquiryOrderInfo.Response> getInquiryOrderInfo(@Body GetInquiryOrderInfo data);

  // 获取专家信息详情(包含排班信息)
  @POST("/ehealth.portalapi/api/Visit/GetExpertDetail")
  Observable<GetExpertDetail.Response> getExpertDetail(@Body GetExpertDetail data);

  // 查询视频会诊
  @POST("/ehealth.PortalApi/api/Visit/QueryVideoInquiry")
  Observable<QueryVideoInquiryResp> queryVideoInquiry(@Body QueryVideoInquiryReq data);

  // 获取问诊列表
  @POST("/ehealth.portalapi/api/DrugStore/GetSouthVisitList")
  Observable<GetMineInquiryResp> getMineInquiryList(@Body GetMineInquiryReq data);

  // 提交病情描述
  @POST("/ehealth.PortalApi/api/Visit/SubmitVisitOrder")
  Observable<SubmitIllnessDesResp> submitIllnessDes(@Body SubmitIllnessDesReq data);

  // 更新问诊订单状态
  @POST("/ehealth.PortalApi/api/DrugStore/UpdateVisitState")
  Observable<EndInquiryResp> updateOrderState(@Body UpdateOrderStateReq data);

  // 获取诊断录入列表
  @POST("/ehealth.portalapi/api/ApiRequest/GetDiagnoseList")
  Observable<DiagnoseListResp> getDiagnoseList(@Body GetDiagnoseListReq data);

  // 扫描用户进入会诊聊天二维码
  @POST("/ehealth.PortalApi/api/DrugStore/EditOrderToStore")
  Observable<BaseAspResp> scanUserQrCode(@Body ScanUserQrCodeReq data);

  // 获取就诊人列表
  @POST("/ehealth.portalapi/api/User/GetTreatMemberList")
  Observable<GetPatientListResp> getPatientList(@Body GetPatientListReq data);

  // 获取就诊人头像
  @POST("/ehealth.portalapi/api/User/GetTreatMemberImage")
  Observable<GetTreatMemberImageResp> getTreatMemberImage(@Body GetTreatMemberImageReq data);

  // 保存就诊人头像
  @POST("/ehealth.portalapi/api/User/SaveTreatMemberImage")
  Observable<SaveTreatMemberImageResp> saveTreatMemberImage(@Body SaveTreatMemberImageReq data);

  // 获取智能问诊系统问题
  @POST("/ehealth.PortalApi/api/DrugStore/GetMedOvVisitQues")
  Observable<GetInquirySystemQuestionResp> getInquirySystemQuestion(@Body GetInquirySystemQuestionReq data);

  // 保存智能问诊系统结果
  @POST("/ehealth.PortalApi/api/DrugStore/saveMedOffQuesLog")
  Observable<BaseAspResp> saveSystemQuestion(@Body SaveSystemQuestionReq data);

  // 查询智能问诊系统结果
  @POST("/ehealth.PortalApi/api/DrugStore/GetMedOffQuesLog")
  Observable<GetInquirySystemQuestionRecordResp> getInquirySystemQuestionRecord(@Body GetInquirySystemQuestionRecordReq data);

  // 查询最近一次问诊的主诉信息
  @POST("/ehealth.PortalApi/api/DrugStore/GetPatientLastChief")
  Observable<GetLastInquiryInfoResp> getLastInquiryInfo(@Body GetLastInquiryInfoReq data);

  // 药店绑定医院
  @POST("/ehealth.PortalApi/api/DrugStore/GetDrugStoreBindState")
  Observable<BindDrugStoreResp> bindDrugStore(@Body BindDrugStoreReq data);

  // 药店解绑医院
  @POST("/ehealth.PortalApi/api/DrugStore/EditDrugStoreBindState")
  Observable<BaseAspResp> unbindDrugStore(@Body UnbindDrugStoreReq data);

  // 生成支付二维码信息
  @POST("/ehealth.PortalApi/api/DrugStore/GeneratePaymentQrCode")
  Observable<GenerateQrCodeResp> generateQrCode(@Body GenerateQrCodeReq data);

  // 获取药店信息
  @POST("/ehealth.PortalApi/api/DrugStore/getDrugStoreData")
  Observable<GetDrugStoreDataResp> getDrugStoreData(@Body GetDrugStoreDataReq data);

  // 获取个人用药史
  @POST("/ehealth.portalapi/api/ApiRequest/GetDrugHistory")
  Observable<SearchDrugResp> getDrugHistory(@Body GetDrugHistoryReq req);
}
