/*
 * Declares the Retrofit service calls under the "/connector" path. They cover hospitals,
 * departments, doctors and schedules, registration booking and payment, team signing, the health
 * mall and remote teaching. Each method POSTs its @Body bean and returns an Observable that sends
 * the request when subscribed and emits the parsed reply. Network and non-2xx failures come
 * through onError. The interface keeps no state, so any order between calls, such as confirming a
 * booking before paying for it, is left to the caller and the server.
 */
package com.jalnerex.ehealth.user.multiplePlatform.api;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.GetDepartmentListHttpData;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.GetExpertTeamPriceHttpData;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.GetHospitalInfoHttpData;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.GetServerResidueCountHttpData;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.CancelReserveReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.CheckOnlineDoctorReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.ConfirmReservePayStatusReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.ConfirmReserveReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetCommodityDetailReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetCommunityListReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetDoctorInfoReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetDoctorScheduleReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetHealthMallListReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetHealthMallOrderListReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetMyConsultListReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetRegistrationListReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetRemoteTeachReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetReserveOrderInfoReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetSchedulePartTimeReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetServiceOrderDetailReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetSignInfoReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetThreeServerDetailReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetThreeServerListReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetUnifiedOrderReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.QueryReserveStatusReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.RecallPayStatusReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.SaveOrderInfoReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.SaveSignInfoReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.SignTeamManagerReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.SubmitReservePayOrder;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.AliUnifiedOrderResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.CommodityDetailResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.ConfirmReserveResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.GetCommunityListResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.GetDoctorInfoResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.GetDoctorScheduleResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.GetHealthMallListResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.GetRegistrationListResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.GetSchedulePartTimeResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.GetSignInfoResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.HealthMallOrderListResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.MyConsultListResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.OnlineDoctorResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.QueryReserveStatusResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.RecallPayStatusResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.RemoteTeachListResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.ReserveOrderInfoResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.ReserveWCPayResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.ReserveZFBPayResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.SaveOrderInfoResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.ServiceOrderDetailResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.ThreeServerDetailResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.ThreeServerListResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.WxUnifiedOrderResp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Several calls share an endpoint. payReserveWC and payReserveZHB post the same
 * SubmitReservePayOrder to submitPaySyncOrder and differ only in the class the reply is parsed
 * into, so the caller must pick the one whose class matches the reply.
 * confirmReserveOrderPayStatus and queryReserveStatus both hit ConfirmOrderOper and return
 * QueryReserveStatusResp, but they take different request classes. getWxUnifiedOrder and
 * getAliUnifiedOrder take the same GetUnifiedOrderReq but go to separate paths. Path case, as in
 * "GetDoctorSchedule" next to "getDoctorInfo", is sent exactly as written.
 */
public interface JavaApi {

  // 获取医院信息
  @POST("/connector/hospital/getHospitalList")
  Observable<GetHospitalInfoHttpData.Response> getHospitalInfo(@Body GetHospitalInfoHttpData data);

  // 获取科室列表
  @POST("/connector/hospital/getDeptmentList")
  Observable<GetDepartmentListHttpData.Response> getDepartmentList(@Body GetDepartmentListHttpData data);

  // 获取医生信息
  @POST("/connector/hospital/getDoctorInfo")
  Observable<GetDoctorInfoResp> getDoctorInfo(@Body GetDoctorInfoReq data);

  // 获取专家信息和出诊日期
  @POST("/connector/hospital/GetDoctorSchedule")
  Observable<GetDoctorScheduleResp> getDoctorSchedule(@Body GetDoctorScheduleReq data);

  // 获取（专科）咨询
  @POST("/connector/consultationTeam/getMyConsultation")
  Observable<MyConsultListResp> getMyConsultList(@Body GetMyConsultListReq data);

  // 获取三师家庭签约基础信息
  @POST("/connector/userTeamSignInfo/getUserTeamSignInfo")
  Observable<GetSignInfoResp> getSignInfo(@Body GetSignInfoReq data);

  // 获取三师家庭签约列表
  @POST("/connector/teamManager/getTeamManagerList")
  Observable<ThreeServerListResp> getThreeServerList(@Body GetThreeServerListReq data);

  // 获取三师家庭签约详情
  @POST("/connector/teamManager/getTeamDetail")
  Observable<ThreeServerDetailResp> getThreeServerDetail(@Body GetThreeServerDetailReq data);

  // 获取院内排班信息
  @POST("/connector/hospital/GetSchedulePartTime")
  Observable<GetSchedulePartTimeResp> getSchedulePartTime(@Body GetSchedulePartTimeReq data);

  // 获取挂号列表
  @POST("/connector/hospital/GetScheduleList")
  Observable<GetRegistrationListResp> getRegistrationList(@Body GetRegistrationListReq data);

  // 院内挂号-确认预约挂号
  @POST("/connector/hospital/submitOrdereOperate")
  Observable<ConfirmReserveResp> confirmReserveOrder(@Body ConfirmReserveReq data);

  // 院内挂号-提交支付订单
  @POST("/connector/hospital/submitPaySyncOrder")
  Observable<ReserveWCPayResp> payReserveWC(@Body SubmitReservePayOrder data);

  // 院内挂号-提交支付订单
  @POST("/connector/hospital/submitPaySyncOrder")
  Observable<ReserveZFBPayResp> payReserveZHB(@Body SubmitReservePayOrder data);

  // 院内挂号-确认订单支付状态
  @POST("/connector/hospital/ConfirmOrderOper")
  Observable<QueryReserveStatusResp> confirmReserveOrderPayStatus(@Body ConfirmReservePayStatusReq data);

  // 院内挂号-取消挂号预约订单
  @POST("/connector/hospital/reserveBackOrderOper")
  Observable<BaseJavaResp> cancelReserve(@Body CancelReserveReq data);

  // 院内挂号-刷新支付状态
  @POST("/connector/hospital/ConfirmOrderOper")
  Observable<QueryReserveStatusResp> queryReserveStatus(@Body QueryReserveStatusReq data);

  // 院内挂号-获取预约订单信息
  @POST("/connector/hospital/GetOrderInfoList")
  Observable<ReserveOrderInfoResp> getReserveInfo(@Body GetReserveOrderInfoReq data);

  // 保健仓库-保存订单信息
  @POST("/connector/service/saveOrderInfo")
  Observable<SaveOrderInfoResp> saveOrderInfo(@Body SaveOrderInfoReq data);

  // 微信下单接口
  @POST("/connector/service/getWxUnifiedorder")
  Observable<WxUnifiedOrderResp> getWxUnifiedOrder(@Body GetUnifiedOrderReq data);

  // 阿里下单接口
  @POST("/connector/service/getAliUnifiedorder")
  Observable<AliUnifiedOrderResp> getAliUnifiedOrder(@Body GetUnifiedOrderReq data);

  // 保健仓库-订单查询
  @POST("/connector/service/getOrderInfoList")
  Observable<HealthMallOrderListResp> getHealthMallOrderList(@Body GetHealthMallOrderListReq data);

  // 获取服务订单支付状态
  @POST("/connector/service/getOrderStatus")
  Observable<ServiceOrderDetailResp> getServiceOrderDetail(@Body GetServiceOrderDetailReq data);

  // 获取专家团队咨询价格
  @POST("/connector/teamManager/getTeamManagerPrice")
  Observable<GetExpertTeamPriceHttpData.Response> getExpertTeamPrice(@Body GetExpertTeamPriceHttpData data);

  // 获取服务剩余次数
  @POST("/connector/service/getService")
  Observable<GetServerResidueCountHttpData.Response> getServerResidueCount(@Body GetServerResidueCountHttpData data);

  // 三师家庭签约
  @POST("/connector/teamSignRecord/signTeamManager")
  Observable<BaseJavaResp> signTeamManager(@Body SignTeamManagerReq data);

  // 回调支付状态
  @POST("/connector/service/updateOrderByApp")
  Observable<RecallPayStatusResp> recallPayStatus(@Body RecallPayStatusReq data);

  // 获取健康商品详情
  @POST("/connector/service/getServiceDetail")
  Observable<CommodityDetailResp> getCommodityDetail(@Body GetCommodityDetailReq data);

  // 保存三师家庭签约信息
  @POST("/connector/userTeamSignInfo/saveUserTeamSignInfo")
  Observable<BaseJavaResp> saveSignInfo(@Body SaveSignInfoReq data);

  // 获取保健商品列表
  @POST("/connector/service/getServiceList")
  Observable<GetHealthMallListResp> getHealthMallList(@Body GetHealthMallListReq data);

  // 远程教学列表获取
  @POST("/connector/videoManagement/getVideoList")
  Observable<RemoteTeachListResp> getRemoteTeachList(@Body GetRemoteTeachReq data);

  // 远程教学-前置检测获取
  @POST("/connector/teamManager/checkOnlineDoctors")
  Observable<OnlineDoctorResp> checkOnlineDoctor(@Body CheckOnlineDoctorReq data);

  // 保健仓库-获取小区列表
  @POST("/connector/village/getVillages")
  Observable<GetCommunityListResp> getCommunityList(@Body GetCommunityListReq data);
}
