/*
 * Renders the user's personal center: a header with display name, account or phone line and
 * avatar, a balance entry, a bound drug store row with an unbind action, red points for unread
 * consult messages and feedback, and entries that open other screens. Profile data comes from a
 * portal API call whose fields are written into SharedPreferences, and refreshLocalData redraws
 * the header from those same keys, so the network path and the local fallback share state through
 * preferences. initView, onResume, onHiddenChanged and EventBus events all trigger these
 * refreshes, and every one of them uses view fields that initViewIds must have bound first. Each
 * click is gated on login and opens the login screen when the user is logged out.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.http.http.AbstractNetWorkOperationObserver;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;
import cn.sytalor.widget.dialog.WtCustomAlertDialog;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.base.BaseFragment;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetShareInfo;
import com.jalnerex.ehealth.user.apiBean.SearchUserInformation;
import com.jalnerex.ehealth.user.bean.DrugStoreBean;
import com.jalnerex.ehealth.user.bean.UserInformationBean;
import com.jalnerex.ehealth.user.cache.UserCacheWrapper;
import com.jalnerex.ehealth.user.events.LoginSuccessEvent;
import com.jalnerex.ehealth.user.events.SendOrReceiverChatMessage;
import com.jalnerex.ehealth.user.events.UpdateFeedBackRedPointEvent;
import com.jalnerex.ehealth.user.events.UpdatePersonInfoEnent;
import com.jalnerex.ehealth.user.helper.QueryUnreadMsgHelper;
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.UnbindDrugStoreReq;
import com.jalnerex.ehealth.user.ui.consult.MyConsultListActivity;
import com.jalnerex.ehealth.user.ui.ds.paient.DSPatientListActivity;
import com.jalnerex.ehealth.user.ui.healthRecord.MedicalRecordActivity;
import com.jalnerex.ehealth.user.ui.home.LoginUiUpgradeActivity;
import com.jalnerex.ehealth.user.ui.personal.BrainPowerDrugBox.BrainPowerDrugBoxActivity;
import com.jalnerex.ehealth.user.ui.personal.UseDrugRecord.UseDrugRecordBean;
import com.jalnerex.ehealth.user.ui.personal.inquiry.MineInquiryAty;
import com.jalnerex.ehealth.user.ui.personal.myBalance.MyBalanceActivity;
import com.jalnerex.ehealth.user.ui.personal.myMedicalRecord.MyMedicalRecordsActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.MyInquiredDoctorActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.OrderCenterActivity;
import com.jalnerex.ehealth.user.ui.registration.MyReserveOrderActivity;
import com.jalnerex.ehealth.user.ui.selfService.SignDoctorListsActivity;
import com.jalnerex.ehealth.user.utils.ShareUtils;
import com.jalnerex.ehealth.user.utils.XmppOperationUtil;
import com.jalnerex.ehealth.user.widget.PersonCenterItemLayout;
import com.sytalor.common.utils.CommActivityUtil;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

/**
 * 功能：个人中心
 */

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {
    ///////////////////////////////登录信息的数据///////////////////////////////////
    private SearchUserInformation.Response srsp = null;  //用户信息
    /**
     * Written by both the network path and refreshLocalData, and read only by loadAvatar, so
     * whichever refresh ran last decides which image is loaded.
     */
    private String avatarUrl;//头像的URL地址
    /**
     * Request code sent with the login intent in onClick and compared against requestCode in
     * onActivityResult; changing it here changes both sides.
     */
    public static int PERSONAL_REQUEST_LOGIN = 1001;
    /**
     * Starts from the fragment arguments, is overwritten by UpdateFeedBackRedPointEvent, and is
     * passed on to MoreSettingsActivity, so the settings screen receives the latest known state.
     */
    private boolean isShowRedPoint = false;
    private boolean isHiddenChanged = false;

    /**
     * Value put under the "from" extra when onClick redirects a logged-out user to the login
     * screen.
     */
    public static String EXTRA_FROM_PERSONCENTER = "EXTRA_FROM_PERSONCENTER";
    LinearLayout llBindedDrugStore;
    TextView tvDrugStoreName;
    TextView tvUnbindDrugStore;
    PersonCenterItemLayout liMyConsult;
    TextView tvFBredPoint;
    PersonCenterItemLayout liMyOrder;
    PersonCenterItemLayout liMyMoney;
    ImageView ivHeadPhoto;
    TextView tvPersonalName;
    TextView tvPersonalAccount;

    //新建实例化
    public static PersonalCenterFragment newInstance(boolean isShowRedPoint) {
        // The flag travels in the arguments Bundle under "isShowRedPoint", and initView reads it
        // back with the same key and a default of false.
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowRedPoint", isShowRedPoint);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Set only by a successful getUserInformation response and read by personalInfoRefresh;
     * refreshLocalData ignores them and reads the preference copies instead.
     */
    private String nickName, name;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the onEventMainThread
        // handlers receive events for the whole span between those two calls; greenrobot EventBus
        // delivers them on the main thread.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_centers_list, container, false);
    }


    @Override
    protected void initView() {
        // When logged in, the remote fetch is started and the cached values are drawn at once, so
        // the header is filled from preferences until the response replaces it.
        if (SharedPreferenceUtil.isLogin()) {
            getUserInformation();
            refreshLocalData();
        } else {
            tvPersonalName.setText("未登录");
        }
        // Reads the flag stored by newInstance; View.INVISIBLE, not GONE, keeps the red point's
        // layout space either way.
        isShowRedPoint = getArguments().getBoolean("isShowRedPoint", false);
        if (isShowRedPoint) {
            tvFBredPoint.setVisibility(View.VISIBLE);
        } else {
            tvFBredPoint.setVisibility(View.INVISIBLE);
        }
    }

    // 意见反馈红点更新
    public void onEventMainThread(UpdateFeedBackRedPointEvent event) {
        // Stored as well as applied so a later tap on settings forwards the value from this event
        // rather than the one from the arguments.
        isShowRedPoint = event.isShowRedPoint();
        if (event.isShowRedPoint()) {
            tvFBredPoint.setVisibility(View.VISIBLE);
        } else {
            tvFBredPoint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (SharedPreferenceUtil.isLogin()) {
            // Asynchronous unread count query; the callback maps the count to the consult item's
            // red point, e.g. 3 gives VISIBLE and 0 gives INVISIBLE.
            QueryUnreadMsgHelper.getUnreadCountHaveServiceId(mBaseActivity, 0, unreadCount -> {
                // The callback can arrive after the host activity is finishing or the fragment is
                // detached, so the view is only touched while both are still live.
                if (mBaseActivity != null && !mBaseActivity.isFinishing() && !isDetached()) {
                    liMyConsult.setRedPointVisibility(unreadCount > 0 ? View.VISIBLE : View.INVISIBLE);
                }
            });
            refreshLocalData();
            // Uses only the locally cached drug store, with no network call, so the row reflects
            // the last saved binding.
            changeLayoutBasicBindDrugStore(UserCacheWrapper.getBindDrugStore(getActivity()));
        } else {
            // Logged-out users never see the drug store row.
            llBindedDrugStore.setVisibility(View.GONE);
        }
    }

    /**
     * A null store changes nothing. Otherwise, id "0" or empty hides the row; id "15" with audit
     * status "0" shows "当前药店:" plus the store name and arms the unbind link; id "15" with audit
     * status "1" hides it.
     */
    private void changeLayoutBasicBindDrugStore(DrugStoreBean bindDrugs) {
        if (bindDrugs != null) {
            // Both "0" and an empty id count as no bound store.
            if ("0".equals(bindDrugs.getId()) || TextUtils.isEmpty(bindDrugs.getId())) {
                llBindedDrugStore.setVisibility(View.GONE);
            } else if (String.valueOf(0).equals(bindDrugs.getAuditStatus())) {//0审核通过
                llBindedDrugStore.setVisibility(View.VISIBLE);
                tvDrugStoreName.setText(String.valueOf("当前药店:" + bindDrugs.getDrugStoreName()));
                // The listener captures this store's id and is replaced on each call, so unbinding
                // always targets the store most recently shown.
                tvUnbindDrugStore.setOnClickListener(v -> unbindDrugStoreHint(bindDrugs.getId()));
            } else {
                llBindedDrugStore.setVisibility(View.GONE);
            }
        }
    }

    private void unbindDrugStoreHint(String drugStoreId) {
        // The unbind request is sent only from the positive button, so closing the dialog any
        // other way leaves the binding as it is.
        new WtCustomAlertDialog.Builder(getActivity())
                .setMessage("确定解绑该药店吗?")
                .setPositiveBtn("确定", v -> unbindDrugStore(drugStoreId))
                .setNegativeBtn("取消", null)
                .create().show();
    }

    private void unbindDrugStore(String drugStoreId) {
        ((BaseActivity) mBaseActivity).showLoading();
        // The request runs on the io scheduler and the result is delivered on the main thread; the
        // observer is bound to mRxManager, which the base class holds.
        NetWorkOperationUtil.getApi(AspApi.class).unbindDrugStore(new UnbindDrugStoreReq(drugStoreId))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<BaseAspResp>(mRxManager) {
                    @Override
                    public void onResponse(boolean isSuccess, BaseAspResp resp, String errorMsg, Disposable d) {
                        // Success needs both the transport (isSuccess) and the server result
                        // (resp.isOk()); either failure shows errorMsg. dismissLoading runs after
                        // every branch, balancing the showLoading call above.
                        if (isSuccess) {
                            if (resp.isOk()) {
                                showShortToast("解绑药店成功");
                                // Overwrites the cached store with a freshly constructed bean, so
                                // later reads in onResume or onHiddenChanged no longer get the
                                // unbound store.
                                UserCacheWrapper.saveBindDrugStore(getActivity(), new DrugStoreBean());
                                llBindedDrugStore.setVisibility(View.GONE);
                            } else {
                                showShortToast(errorMsg);
                            }
                        } else {
                            showShortToast(errorMsg);
                        }
                        ((BaseActivity) mBaseActivity).dismissLoading();
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recorded on every hide/show transition, before the view check below.
        isHiddenChanged = hidden;
        // Refreshes only when the fragment becomes visible and its view is attached; hiding does
        // nothing else.
        if (!hidden && isAttachView) {
            if (SharedPreferenceUtil.isLogin()) {
                getUserInformation();
                refreshLocalData();
                // Made visible first; the cached store's id and audit status then decide whether
                // changeLayoutBasicBindDrugStore hides it again.
                llBindedDrugStore.setVisibility(View.VISIBLE);
                changeLayoutBasicBindDrugStore(UserCacheWrapper.getBindDrugStore(getActivity()));
            } else {
                tvPersonalName.setText("未登录");
                llBindedDrugStore.setVisibility(View.GONE);
            }
        }
    }

    //使用EventBus判断是否需要更新
    public void onEventMainThread(UpdatePersonInfoEnent messageEvent) {
        // A profile change elsewhere triggers a full refetch rather than a local redraw, so the
        // balance is updated too.
        getUserInformation();
    }

    //使用EventBus判断是否需要更新
    public void onEventMainThread(LoginSuccessEvent messageEvent) {
        // After login the profile is fetched so the header replaces the "未登录" text or the empty
        // fields.
        getUserInformation();
    }

    //使用EventBus判断是否显示红点
    public void onEventMainThread(SendOrReceiverChatMessage messageEvent) {
        // The count comes with the event, e.g. 2 shows the consult red point and 0 hides it,
        // overriding what the onResume query last set.
        liMyConsult.setRedPointVisibility((messageEvent.getUnreadMsgCount() > 0) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 获取用户信息
     */
    private void getUserInformation() {
        // The portal id saved in preferences identifies the user to the API; an unset key yields
        // "".
        String portal_id = SharedPreferenceUtil.getString("PORTAL_ID", "");
        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(mBaseActivity, false);
        httpClientUtils.httpPost("/ehealth.portalapi/api/PersonInfo/GetPersonInfoNew", new SearchUserInformation(portal_id));
        httpClientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isSucc, String retMsg, AsyncHttpClientUtils.PagingResult pagingResult) {
                if (isSucc) {
                    try {
                        // A parse error or any exception while applying the data is caught below
                        // and falls back to refreshLocalData, as do a non-ok result and a failed
                        // request.
                        srsp = CoreGsonUtil.json2bean(retMsg, SearchUserInformation.Response.class);
                        if (srsp.isOkResult()) {
                            UserInformationBean userInformationBean = srsp.getObj();
                            avatarUrl = userInformationBean.getImageurl();
                            nickName = userInformationBean.getPersonothername();
                            name = userInformationBean.getPersonname();
                            // These preference keys are the ones refreshLocalData and
                            // personalInfoRefresh read, so a successful fetch also refreshes the
                            // offline fallback.
                            SharedPreferenceUtil.putString("USER_AVATAR_URL", avatarUrl);//头像URL地址
                            SharedPreferenceUtil.putString("NICKNAME", nickName);//昵称
                            SharedPreferenceUtil.putString("NAME", name);  //姓名
                            SharedPreferenceUtil.putString("MOBILE", userInformationBean.getPhonenumber()); //手机号
                            SharedPreferenceUtil.putString("GENDER", userInformationBean.getPersongender());//性别
                            SharedPreferenceUtil.putString("SFZH", userInformationBean.getIdcard()); //身份证号
                            // The balance is set only on this success path; a local refresh leaves
                            // whatever text the item already shows.
                            liMyMoney.setRightText("¥ " + userInformationBean.getBalance());
                            // Draws from the fields just set rather than from preferences; the
                            // account line still reads MOBILE, which was written a few lines
                            // above.
                            personalInfoRefresh();
                        } else {
                            // A non-ok result redraws from preferences, keeping the values saved
                            // by the last successful fetch.
                            refreshLocalData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        refreshLocalData();
                    }
                } else {
                    refreshLocalData();
                }
            }
        });
    }

    /**
     * 获取分享信息
     */
    private void getShareInfo() {
        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(mBaseActivity, true);
        httpClientUtils.httpPost("/ehealth.portalapi/api/Activity/GetRecommendActivityInfo", new GetShareInfo());
        httpClientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isSucc, String retMsg, AsyncHttpClientUtils.PagingResult pagingResult) {
                if (isSucc) {
                    // Code "0" opens the share sheet with the activity name, description and URL;
                    // any other code shows the server's reason, and a failed request shows retMsg.
                    GetShareInfo.Response rsp = CoreGsonUtil.json2bean(retMsg, GetShareInfo.Response.class);
                    if ("0".equals(rsp.getCode())) {
                        //分享
                        ShareUtils shareUtils = new ShareUtils(mBaseActivity, rsp.getActivityName(), rsp.getActivityDescription(), rsp.getActivityUrl());
                        shareUtils.showBottomShareDialog();
                    } else {
                        showShortToast(rsp.getReason());
                    }
                } else {
                    showShortToast(retMsg);
                }
            }
        });
    }


    /**个人中心信息刷新*/
    private void personalInfoRefresh() {
        // The nickname wins over the real name: nickname "" and name "Li" shows "Li"; if both are
        // empty, the name view is hidden.
        if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(name)) {
            tvPersonalName.setVisibility(View.GONE);
        } else {
            tvPersonalName.setVisibility(View.VISIBLE);
            tvPersonalName.setText(TextUtils.isEmpty(nickName) ? name : nickName);
        }
        String mobile = SharedPreferenceUtil.getString("MOBILE", "");
        // A stored USER_ACCOUNT is shown as "账号：…"; otherwise the phone saved as MOBILE is shown
        // as "手机号：…", which prints an empty number if none is stored.
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getString("USER_ACCOUNT", ""))) {
            String userAccount = SharedPreferenceUtil.getString("USER_ACCOUNT", "");
            tvPersonalAccount.setText("账号：" + userAccount);
        } else {
            tvPersonalAccount.setText("手机号：" + mobile);
        }
        // loadAvatar reads avatarUrl, which the success path has just set.
        loadAvatar();
    }

    /**
     * Follows the same display rules as personalInfoRefresh, but every value comes from
     * preferences, and avatarUrl is overwritten with the stored URL before loading.
     */
    private void refreshLocalData() {
        String localNickName = SharedPreferenceUtil.getString("NICKNAME", "");
        String localName = SharedPreferenceUtil.getString("NAME", "");

        if (TextUtils.isEmpty(localNickName) && TextUtils.isEmpty(localName)) {
            tvPersonalName.setVisibility(View.GONE);
        } else {
            tvPersonalName.setVisibility(View.VISIBLE);
            tvPersonalName.setText(TextUtils.isEmpty(localNickName) ? localName : localNickName);
        }
        String mobile = SharedPreferenceUtil.getString("MOBILE", "");
        String userAccount = SharedPreferenceUtil.getString("USER_ACCOUNT", "");
        if (!TextUtils.isEmpty(userAccount)) {
            tvPersonalAccount.setText("账号：" + userAccount);
        } else {
            tvPersonalAccount.setText("手机号：" + mobile);
        }
        avatarUrl = SharedPreferenceUtil.getString("USER_AVATAR_URL", "");
        loadAvatar();

    }

    private void loadAvatar() {
        // An empty URL skips loading, so the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(avatarUrl)) {
            //加载病人头象
            PhotoGlideUtil.loadCirclePatientAvatar(mBaseActivity, avatarUrl, ivHeadPhoto);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login result only writes a log line; the header is refreshed by LoginSuccessEvent, not
        // here.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == PERSONAL_REQUEST_LOGIN) {
                Log.d("PersonalCenter", "login success");
            }
        }
        // Every result is forwarded to the Umeng share SDK, whatever the request code, so share
        // flows started from getShareInfo can finish their callbacks.
        UMShareAPI.get(mBaseActivity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViewIds(View rootView) {
        // Binds the fields that initView, onResume, onHiddenChanged and the event handlers
        // dereference, so it must run before any of them.
        super.initViewIds(rootView);
        //初始化控件
        liMyConsult = (PersonCenterItemLayout) rootView.findViewById(R.id.li_my_consult);//我的咨询
        tvFBredPoint = (TextView) rootView.findViewById(R.id.iv_personal_feed_back_red_point);
        liMyOrder = (PersonCenterItemLayout) rootView.findViewById(R.id.li_my_order);
        liMyMoney = (PersonCenterItemLayout) rootView.findViewById(R.id.li_my_money);
        ivHeadPhoto = (ImageView) rootView.findViewById(R.id.iv_headPhoto);
        tvPersonalName = (TextView) rootView.findViewById(R.id.tv_personal_name);
        tvPersonalAccount = (TextView) rootView.findViewById(R.id.tv_personal_account);
        llBindedDrugStore = (LinearLayout) rootView.findViewById(R.id.llBindDrugMsg);
        tvDrugStoreName = (TextView) rootView.findViewById(R.id.tvDrugStore);
        tvUnbindDrugStore = (TextView) rootView.findViewById(R.id.tvUnbindDrugStore);
        // Every entry below routes to onClick, which dispatches by view id.
        rootView.findViewById(R.id.li_my_doctors).setOnClickListener(this);
        rootView.findViewById(R.id.iv_setting).setOnClickListener(this);
        rootView.findViewById(R.id.iv_headPhoto).setOnClickListener(this);
        rootView.findViewById(R.id.li_my_order).setOnClickListener(this);
        rootView.findViewById(R.id.li_my_signDoctor).setOnClickListener(this);
        rootView.findViewById(R.id.li_my_consult).setOnClickListener(this);
        rootView.findViewById(R.id.ll_my_consult_health_manager).setOnClickListener(this);
        rootView.findViewById(R.id.ll_my_reservation).setOnClickListener(this);
        rootView.findViewById(R.id.li_family_manager).setOnClickListener(this);//家人管理
        rootView.findViewById(R.id.li_patient_manager).setOnClickListener(this);//患者管理
        rootView.findViewById(R.id.li_my_prescription).setOnClickListener(this);//电子处方
        rootView.findViewById(R.id.li_use_drug_record).setOnClickListener(this);//用药记录
        rootView.findViewById(R.id.li_my_medical_record).setOnClickListener(this);//我的病历
        rootView.findViewById(R.id.li_my_money).setOnClickListener(this);//我的余额
        rootView.findViewById(R.id.li_my_share_app).setOnClickListener(this);//给应用推荐
        rootView.findViewById(R.id.rl_personal_info).setOnClickListener(this);//个人信息
    }

    @Override
    public void onClick(View v) {
        // The login check covers every entry, so a logged-out tap on any item opens the login
        // screen instead of its target.
        boolean isLogin = SharedPreferenceUtil.isLogin();
        if (!isLogin) {
            Intent intent = new Intent(mBaseActivity, LoginUiUpgradeActivity.class);
            intent.putExtra("from", EXTRA_FROM_PERSONCENTER);
            // Started through the host activity with request code 1001, not through the fragment
            // itself.
            mBaseActivity.startActivityForResult(intent, PERSONAL_REQUEST_LOGIN);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_setting:
                //进入更多设置页面
                MoreSettingsActivity.startAction(mBaseActivity, isShowRedPoint);
                break;
            case R.id.li_my_money:
                //跳转我的余额页面
                CommActivityUtil.jump2TargetAct(mBaseActivity, MyBalanceActivity.class);
                break;
            case R.id.li_family_manager:
                //家人管理页面
                CommActivityUtil.jump2TargetAct(mBaseActivity, FamilyListActivity.class);
                break;
            case R.id.li_patient_manager:
                //患者管理页面
                CommActivityUtil.jump2TargetAct(mBaseActivity, DSPatientListActivity.class);
                break;
            case R.id.li_my_prescription:
                //电子处方
                MedicalRecordActivity.startAction(mBaseActivity, 2);
                break;
            case R.id.li_use_drug_record:
                //用药记录
                BrainPowerDrugBoxActivity.startCurrAct(mBaseActivity, new UseDrugRecordBean());
                break;
            case R.id.li_my_medical_record:
                //我的病历
                CommActivityUtil.jump2TargetAct(mBaseActivity, MyMedicalRecordsActivity.class);
                break;
            case R.id.li_my_consult:
                //我的咨询,未注册聊天账号时不跳转
                if (!XmppOperationUtil.isRegistered()) {
                    return;
                }
                MineInquiryAty.startCurrentAty(mBaseActivity, "0");
                break;
            case R.id.ll_my_consult_health_manager:
                //我的咨询
                CommActivityUtil.jump2TargetAct(mBaseActivity, MyConsultListActivity.class);
                break;
            case R.id.ll_my_reservation:
                //我的预约
                CommActivityUtil.jump2TargetAct(mBaseActivity, MyReserveOrderActivity.class);
                break;
            case R.id.li_my_doctors:
                //我的医生
                CommActivityUtil.jump2TargetAct(mBaseActivity, MyInquiredDoctorActivity.class);
                break;
            case R.id.li_my_signDoctor:
                //我的签约家庭医生
                SignDoctorListsActivity.startAction(mBaseActivity, false);
                break;
            // Falls through on purpose, so the avatar and the personal info row open the same
            // screen.
            case R.id.iv_headPhoto:
                //个人信息
            case R.id.rl_personal_info:
                CommActivityUtil.jump2TargetAct(mBaseActivity, PersonalInformationActivity.class);
                break;
            case R.id.li_my_order:
                CommActivityUtil.jump2TargetAct(mBaseActivity, OrderCenterActivity.class);
                break;
            case R.id.li_my_share_app:
                // Opens the share sheet only after GetRecommendActivityInfo returns code "0".
                getShareInfo();
                break;
            default:
                break;
        }
    }


}
