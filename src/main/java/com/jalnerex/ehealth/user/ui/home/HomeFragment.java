/*
 * Builds the home screen: a banner filled from a portal request, a grid of four departments, two
 * child fragments, and a drug store panel whose state decides which store-bound features work. The
 * overridden hooks initViewIds and initView wire the views and load static data. onResume and
 * onHiddenChanged re-query the bound drug store, unread consultations and the contract notice, and
 * onActivityResult finishes the scans and store selection started here. The bound store lives in
 * UserCacheWrapper and the store-dependent actions read it back, while mOpenVideoInquiry carries
 * the video flag from the latest bind response to applyVideoRecipe. Social security signing goes
 * through EssSignUtil and EsscSDK, whose answers return through the ESSCCallBack methods.
 */
package com.jalnerex.ehealth.user.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.electronic.social.security.bean.EssSignCallBean;
import cn.sytalor.electronic.social.security.config.EssConfigManager;
import cn.sytalor.electronic.social.security.interfaces.EssCallbackSign;
import cn.sytalor.electronic.social.security.util.EssSignUtil;
import cn.sytalor.http.http.AbstractNetWorkOperationObserver;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.internet.hospital.enums.IhOrderStateEnum;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.base.BaseFragment;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.FragmentNext;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.TimeUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.DepHomeAdapter;
import com.jalnerex.ehealth.user.apiBean.GetPortalSlideInfo;
import com.jalnerex.ehealth.user.apiBean.SearchUserInformation;
import com.jalnerex.ehealth.user.base.BaseMultiStateFragment;
import com.jalnerex.ehealth.user.bean.DepartmentBean;
import com.jalnerex.ehealth.user.bean.DrugStoreBean;
import com.jalnerex.ehealth.user.bean.MineInquiryBean;
import com.jalnerex.ehealth.user.cache.UserCacheWrapper;
import com.jalnerex.ehealth.user.config.HideValueConfig;
import com.jalnerex.ehealth.user.enums.OrderTypeEnum;
import com.jalnerex.ehealth.user.enums.QuicklyAskTypeEnum;
import com.jalnerex.ehealth.user.events.MsgCountEvent;
import com.jalnerex.ehealth.user.helper.QueryUnreadMsgHelper;
import com.jalnerex.ehealth.user.helper.XmppAccountHelper;
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.GetDrugStoreDataReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.GetDrugStoreDataResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.BindDrugStoreReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GetMineInquiryReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.QueryVideoInquiryReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.ScanUserQrCodeReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.BindDrugStoreResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.GetMineInquiryResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.QueryVideoInquiryResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.ui.TakeDrugActivity;
import com.jalnerex.ehealth.user.ui.VideoWebViewActivity;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.ui.drugStore.SelectDrugStoreActivity;
import com.jalnerex.ehealth.user.ui.ds.generatecode.GenerateQrCodeActivity;
import com.jalnerex.ehealth.user.ui.ds.inquiry.DSSelectPatientActivity;
import com.jalnerex.ehealth.user.ui.healthMall.HealthMallActivity;
import com.jalnerex.ehealth.user.ui.healthRecord.FreeAskActivity;
import com.jalnerex.ehealth.user.ui.personal.PatientListActivity;
import com.jalnerex.ehealth.user.ui.personal.inquiry.MineInquiryAty;
import com.jalnerex.ehealth.user.ui.registration.SelectDepartmentsActivity;
import com.jalnerex.ehealth.user.ui.remoteTeach.RemoteTeachActivity;
import com.jalnerex.ehealth.user.ui.threeServer.RegisterThreeServerContractActivity;
import com.jalnerex.ehealth.user.utils.BannerImageLoader;
import com.jalnerex.ehealth.user.utils.OperateJudgeUtil;
import com.jalnerex.ehealth.user.utils.XmppOperationUtil;
import com.jalnerex.ehealth.user.widget.dialog.MoreBtnDownToUpDialog;
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams;
import com.google.zxing.client.android.CaptureActivity;
import com.sytalor.common.interfaces.CommSimpleCallBack;
import com.sytalor.common.ui.CommHideValueActivity;
import com.sytalor.common.utils.CommActivityUtil;
import com.sytalor.common.utils.CommStraightClickManager;
import com.pingan.ai.request.biap.Biap;
import com.youth.banner.Banner;

import de.greenrobot.event.EventBus;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * Implements View.OnClickListener for the tiles wired in initViewIds, and ESSCCallBack so that
 * EsscSDK can report sign results back through onResult.
 */
public class HomeFragment extends BaseFragment implements ESSCCallBack, View.OnClickListener {
    private static final String TAG = "HomeFragment";
    TextView tvLocation;
    TextView tvUnRedCount;
    TextView tvSocialSecurity;
    Banner banner;

    /**
     * Request codes for activities and permission prompts. Each one is matched in onActivityResult
     * or onRequestPermissionsResult, so they must stay distinct from one another.
     */
    private static final int SELECT_DRUG_STORE = 112;

    private static final int REQUEST_CAMERA = 142;

    private static final int REQUEST_CAMERA_USER_CODE = 143;

    private static final int SCAN_DRUG_STORE_CODE = 432;

    private static final int SCAN_USER_INQUIRY_QR_CODE = 352;



    /**
     * Public preference keys. KEY_IS_TAKE_DZSBK records that a social security sign finished with
     * level "1" or "2". The other two keys hold the account identity that onResult writes and
     * changeViewWithDzsbk reads back.
     */
    public static String KEY_IS_TAKE_DZSBK = "KEY_IS_TAKE_DZSBK";
    public static String KEY_ACCOUNT_ID_CARD = "KEY_ACCOUNT_ID_CARD";
    public static String KEY_ACCOUNT_NAME = "KEY_ACCOUNT_NAME";
    ImageView ivRedThreeHeader;
    LinearLayout llRegisterThreeServer;
    ImageView ivRedThreeServe;
    LinearLayout llMyThreeServer;
    RecyclerView rvDepHome;
    RelativeLayout rlTitleBar;
    TextView tvBindDrugStore;
    TextView tvDrugStoreInfo;
    RelativeLayout rlDrugStoreInfo;
    TextView tvUnreadConsultCount;
    ImageView ivContractMore;
    LinearLayout llFreeInquiry;
    private CommStraightClickManager mCommStraightClickManager;
    private DepHomeAdapter mDepHomeAdapter;
    LinearLayout llContractTips;
    TextView tvContractContent;
    /**
     * Video-inquiry flag of the bound store, holding one of the three string constants below. It
     * starts as ACHIEVE_VIDEO_INQUIRY, so applyVideoRecipe refuses until a bind response sets
     * another value.
     */
    private String mOpenVideoInquiry = "-1";
    /**
     * Cleared after a drug store QR scan. The onResume that follows the returning scanner then
     * skips its empty-id refresh, because onActivityResult has already sent a bind with the
     * scanned id. onResume sets it back to true.
     */
    boolean isCanRefreshDrugstoreState = true;
    /**
     * Link targets kept parallel to the banner images, so index i is opened when banner item i is
     * clicked. The list is empty while the default image shows, which makes clicks do nothing.
     */
    private List<String> mBannerLinkUrlList = new ArrayList<>();
    /**
     * Guards getBannerData against overlapping requests. It is set before posting and cleared in
     * the result listener.
     */
    private boolean isGetSlide = false;

    /**
     * Tags under which child fragments are found again in the child FragmentManager.
     * obtainFragment maps each tag to a new instance.
     */
    private static final String TAG_HEALTH_MALL = "TAG_HEALTH_MALL";
    private static final String TAG_CHRONIC_DISEASE_CLASS = "TAG_CHRONIC_DISEASE_CLASS";
    private static final String TAG_VIDEO_REMOTE_TEACH = "TAG_VIDEO_REMOTE_TEACH";

    /**
     * Values that the bind response puts into mOpenVideoInquiry; applyVideoRecipe switches on
     * them.
     */
    private static final String ACHIEVE_VIDEO_INQUIRY = "-1";
    private static final String REJECT_VIDEO_INQUIRY = "0";
    private static final String OPEN_VIDEO_INQUIRY = "1";


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the container does not supply layout
        // params for the root element.
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so a recreated view can register again.
        // MsgCountEvent reaches onEventMainThread through this registration.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Autoplay starts here and stops in onStop, so the banner does not keep cycling while the
        // screen is not visible.
        banner.startAutoPlay();
        if (SharedPreferenceUtil.isLogin()) {
            rlDrugStoreInfo.setVisibility(View.VISIBLE);
            //查询未读消息数
            QueryUnreadMsgHelper.getUnreadCountHaveServiceId(mBaseActivity, 0, isSuccess -> {
                // The callback does nothing beyond this liveness check, so no view is touched
                // after the activity finishes or the fragment detaches.
                if (mBaseActivity == null || mBaseActivity.isFinishing() || isDetached()) return;

            });


            // The consult badge shows the number of entries in the returned list; for example,
            // three entries show "3". An empty or null list hides the badge, and a failed request
            // leaves it as it was.
            NetWorkOperationUtil.getApi(AspApi.class)
                    .getMineInquiryList(new GetMineInquiryReq("0", 1000, 1))
                    .compose(RxScheduler.ioMainScheduler())
                    .subscribe(new AbstractNetWorkOperationObserver<GetMineInquiryResp>(mRxManager) {
                        @Override
                        public void onResponse(boolean isSuccess, GetMineInquiryResp body, String error, Disposable off) {
                            if (isSuccess) {
                                List<MineInquiryBean> listVisitOrder = body.getListVisitOrder();
                                if (listVisitOrder != null && listVisitOrder.size() > 0) {
                                    tvUnreadConsultCount.setVisibility(View.VISIBLE);
                                    tvUnreadConsultCount.setText(String.valueOf(listVisitOrder.size()));
                                } else {
                                    tvUnreadConsultCount.setVisibility(View.GONE);
                                }
                            }
                        }
                    });

            rlDrugStoreInfo.setVisibility(View.VISIBLE);
            // The cached store is painted first so the panel shows something at once.
            // bindDrugStoreBasicCode with an empty id then asks the server and repaints from its
            // answer.
            changeLayoutBasicBindDrugStore(UserCacheWrapper.getBindDrugStore(getActivity()));
            // After a store QR scan, onActivityResult has already started a bind with the scanned
            // id. This resume therefore skips the empty-id refresh once and re-arms the flag.
            if (isCanRefreshDrugstoreState) {
                bindDrugStoreBasicCode("");
            } else {
                isCanRefreshDrugstoreState = true;
            }

            //查询绑定药店的合同信息
            getContractInfo();
        } else {
            // When logged out, the badge, the store panel and the free inquiry entry are all
            // hidden.
            tvUnreadConsultCount.setVisibility(View.GONE);
            rlDrugStoreInfo.setVisibility(View.GONE);
            llFreeInquiry.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the register in onViewCreated, so the next onViewCreated
        // can register again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Places the health mall and chronic disease class fragments into their containers. The remote
     * teach tag is known to obtainFragment but is not loaded here.
     */
    private void initChildFragment() {
        FragmentManager fm = getChildFragmentManager();

        loadChildFragment(fm, TAG_HEALTH_MALL, R.id.flHealthMall);

        loadChildFragment(fm, TAG_CHRONIC_DISEASE_CLASS, R.id.flChronicDiseaseClass);
    }

    private void loadChildFragment(FragmentManager fm, String tag, @IdRes int containerViewId) {
        // The fragment is looked up by tag first. After the activity is recreated, the fragment
        // the system restored is shown instead of a second copy being added. An unknown tag gets
        // null from obtainFragment, and nothing is committed.
        Fragment targetFragment = fm.findFragmentByTag(tag);
        if (targetFragment == null) {
            targetFragment = obtainFragment(tag);
        }

        if (targetFragment == null) return;

        // An already added fragment only needs to be shown; adding the same fragment a second time
        // makes the FragmentManager throw.
        if (targetFragment.isAdded()) {
            fm.beginTransaction()
                    .show(targetFragment)
                    .commit();
        } else {
            fm.beginTransaction()
                    .add(containerViewId, targetFragment, tag)
                    .show(targetFragment)
                    .commit();
        }
    }

    /**
     * Creates the child fragment for a known tag and returns null for any other tag. Each created
     * fragment gets the px300 dimension as its height before it is attached.
     */
    private BaseMultiStateFragment obtainFragment(String tag) {

        BaseMultiStateFragment resultFragment = null;

        switch (tag) {
            case TAG_HEALTH_MALL:
                resultFragment = new HomeHealthMallFragment();
                break;
            case TAG_CHRONIC_DISEASE_CLASS:
                resultFragment = HomeChronicDiseaseClassFragment
                        .getInstance(HomeChronicDiseaseClassFragment.TYPE_CHRONIC_DISEASE_CLASS);
                break;
            case TAG_VIDEO_REMOTE_TEACH:
                resultFragment = HomeChronicDiseaseClassFragment
                        .getInstance(HomeChronicDiseaseClassFragment.TYPE_VIDEO_REMOTE_TEACH);
                break;
        }

        if (resultFragment != null) {
            resultFragment.setHeight(getResources().getDimensionPixelSize(R.dimen.px300));
        }

        return resultFragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A fragment switched with hide and show receives no onResume, so returning to this one
        // refreshes the store panel and contract notice here. Unlike onResume, it binds with the
        // empty id every time and ignores isCanRefreshDrugstoreState.
        super.onHiddenChanged(hidden);

        if (!SharedPreferenceUtil.isLogin()) return;

        if (!isAttachView) return;

        if (hidden) return;
        if (SharedPreferenceUtil.isLogin()) {
            rlDrugStoreInfo.setVisibility(View.VISIBLE);
            changeLayoutBasicBindDrugStore(UserCacheWrapper.getBindDrugStore(getActivity()));
            bindDrugStoreBasicCode("");
            getContractInfo();
        } else {
            tvUnreadConsultCount.setVisibility(View.GONE);
            rlDrugStoreInfo.setVisibility(View.GONE);
        }

    }

    /**
     * A store counts as bound only when it has a non-empty id other than "0" and an audit status
     * of "0". For example, a cached store with id "15" and audit status "1" is still shown in red
     * with the bind prompt. A null store means nothing is cached and gets the same unbound look.
     */
    private void changeLayoutBasicBindDrugStore(DrugStoreBean bindDrugStore) {
        if (bindDrugStore != null) {
            if ("0".equals(bindDrugStore.getId()) || TextUtils.isEmpty(bindDrugStore.getId())
                    || !String.valueOf(0).equals(bindDrugStore.getAuditStatus())) {
                tvDrugStoreInfo.setText("您当前还没有绑定药店!");
                tvDrugStoreInfo.setTextColor(Color.parseColor("#ff6e6e"));
                tvBindDrugStore.setText("去绑定");
            } else {
                tvDrugStoreInfo.setText(String.valueOf("当前药店：" + bindDrugStore.getDrugStoreName()));
                tvDrugStoreInfo.setTextColor(Color.parseColor("#3ac756"));
                tvBindDrugStore.setText("切换");
            }
        } else {
            tvDrugStoreInfo.setText("您当前还没有绑定药店!");
            tvDrugStoreInfo.setTextColor(Color.parseColor("#ff6e6e"));
            tvBindDrugStore.setText("去绑定");
        }
    }

    /**
     * Configures the banner before setting the default image. The click listener sends logged-out
     * users to login and otherwise opens the link stored at the clicked position.
     */
    private void initBanner() {
        banner.setBannerStyle(1);//设置图片加载样式
        banner.setImageLoader(BannerImageLoader.getInstance(2));
        banner.isAutoPlay(true);
        banner.setDelayTime(5000);
        banner.setIndicatorGravity(6);
        setBannerInitializeData();
        banner.setOnBannerListener(position -> {
            if (!SharedPreferenceUtil.isLogin()) {
                jumpToLogin();
                return;
            }

            // Position indexes mBannerLinkUrlList, which getBannerData fills in the same order as
            // the images; empty links are skipped.
            if (mBannerLinkUrlList != null && mBannerLinkUrlList.size() > 0) {
                String url = mBannerLinkUrlList.get(position);
                if (!TextUtils.isEmpty(url)) {
                    VideoWebViewActivity.startCurrentAct(mBaseActivity, "", url);
                }
            }
        });
    }

    @Override
    public void initViewIds(View view) {
        // Binds the view fields and routes clicks of each listed id to onClick. tvBindDrugStore is
        // not in this list; it gets its listener in resetBindDrugStoreInfo.
        super.initViewIds(view);
        tvLocation = (TextView) view.findViewById(R.id.tvLocationHF);
        tvUnRedCount = (TextView) view.findViewById(R.id.tvUnRedCountHF);
        banner = (Banner) view.findViewById(R.id.bannerHF);
        ivRedThreeHeader = (ImageView) view.findViewById(R.id.ivRedThreeHeader);
        llRegisterThreeServer = (LinearLayout) view.findViewById(R.id.llRegisterThreeServer);
        ivRedThreeServe = (ImageView) view.findViewById(R.id.ivRedThreeServe);
        llMyThreeServer = (LinearLayout) view.findViewById(R.id.llMyThreeServer);
        rvDepHome = (RecyclerView) view.findViewById(R.id.rvDepHome);
        rlTitleBar = (RelativeLayout) view.findViewById(R.id.rlTitleBar);
        tvSocialSecurity = (TextView) view.findViewById(R.id.tvSocialSecurity);
        tvBindDrugStore = (TextView) view.findViewById(R.id.tvBindDrugStore);
        tvDrugStoreInfo = (TextView) view.findViewById(R.id.tvDrugStoreInfo);
        rlDrugStoreInfo = (RelativeLayout) view.findViewById(R.id.rlDrugStoreInfo);
        tvUnreadConsultCount = (TextView) view.findViewById(R.id.tvUnreadConsultCount);
        llFreeInquiry = (LinearLayout) view.findViewById(R.id.llFreeInquiry);
        llContractTips = (LinearLayout) view.findViewById(R.id.llContractTips);
        tvContractContent = (TextView) view.findViewById(R.id.tvContractContent);
        ivContractMore = (ImageView) view.findViewById(R.id.ivContractMore);
        view.findViewById(R.id.tvLocationHF).setOnClickListener(this);
        view.findViewById(R.id.rlMsgHF).setOnClickListener(this);
        view.findViewById(R.id.rlFastInquiry).setOnClickListener(this);
        view.findViewById(R.id.tvExpertInquiry).setOnClickListener(this);
        view.findViewById(R.id.tvApplyPrescription).setOnClickListener(this);
        view.findViewById(R.id.tvRegistration).setOnClickListener(this);
        view.findViewById(R.id.tvGoTakeDrug).setOnClickListener(this);
        view.findViewById(R.id.llRegisterThreeServer).setOnClickListener(this);
        view.findViewById(R.id.llMyThreeServer).setOnClickListener(this);
        view.findViewById(R.id.tvMoreCommodity).setOnClickListener(this);
        view.findViewById(R.id.tvMoreRemoteTeach).setOnClickListener(this);
        view.findViewById(R.id.tvMoreChronicIllnessTeach).setOnClickListener(this);
        view.findViewById(R.id.tvMoreDep).setOnClickListener(this);
        view.findViewById(R.id.tvSocialSecurity).setOnClickListener(this);
        view.findViewById(R.id.flApplyRecipe).setOnClickListener(this);
        view.findViewById(R.id.flMyInquiry).setOnClickListener(this);
        view.findViewById(R.id.llScanUserCode).setOnClickListener(this);
        view.findViewById(R.id.ll4UserScan).setOnClickListener(this);
        view.findViewById(R.id.flApplyVideoRecipe).setOnClickListener(this);
        view.findViewById(R.id.ivContractMore).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // The adapter must exist before initDepData fills it. The views bound in initViewIds must
        // exist before changeViewWithDzsbk and resetBindDrugStoreInfo set their text.
        // mCommStraightClickManager and mDepHomeAdapter are created here and dereferenced in
        // initListener.
        super.initView();
        initBanner();
        mCommStraightClickManager = new CommStraightClickManager(rlTitleBar);
        mDepHomeAdapter = new DepHomeAdapter(getActivity());
        // A four-column grid that refuses vertical scrolling, so it lays out all its rows itself;
        // the four departments fill a single row.
        rvDepHome.setLayoutManager(new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvDepHome.setAdapter(mDepHomeAdapter);
        initDepData();
        changeViewWithDzsbk();
        resetBindDrugStoreInfo();
        getBannerData();
        initChildFragment();
    }

    /**
     * Requests the contract notice for the cached store. With no cached store or an empty id it
     * returns without touching the notice, so an earlier notice stays as it was. A success without
     * a message is handled like a failure and shows the error text as a toast.
     */
    private void getContractInfo() {
        DrugStoreBean bindDrugStore = UserCacheWrapper.getBindDrugStore(getActivity());
        if (bindDrugStore == null || bindDrugStore.getId() == null || bindDrugStore.getId().isEmpty())
            return;
        NetWorkOperationUtil.getApi(AspApi.class).getDrugStoreData(new GetDrugStoreDataReq(bindDrugStore.getId()))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<GetDrugStoreDataResp>(mRxManager) {
                    @Override
                    public void onResponse(boolean isSuccess, GetDrugStoreDataResp body, String error, Disposable off) {
                        if (isSuccess && body.getMessage() != null) {
                            handleContractInfo(body);
                        } else {
                            showShortToast(error);
                        }
                    }
                });
    }

    private void handleContractInfo(GetDrugStoreDataResp body) {
        if (body.getMessage() != null && !body.getMessage().isEmpty()) {
            llContractTips.setVisibility(View.VISIBLE);
            handleContractContentText(tvContractContent, body.getMessage(), body.getChangeData());
            tvContractContent.post(() -> {
                // The ellipsis count of the last line is read inside post, after the TextView has
                // been laid out, because getLayout can be null before that. A positive count means
                // the text was cut, so the more icon is shown.
                int lines = tvContractContent.getLayout().getEllipsisCount(tvContractContent.getLineCount() - 1);
                if (lines > 0) {
                    ivContractMore.setVisibility(View.VISIBLE);
                } else {
                    ivContractMore.setVisibility(View.GONE);
                }
            });

        } else {
            llContractTips.setVisibility(View.GONE);
        }
    }

    /**
     * Colours only the first occurrence of changeData red. For example, message "fee now 20 yuan"
     * with changeData "20" gives start 8 and end 10. Later occurrences stay plain, and a message
     * without changeData is set unstyled.
     */
    private void handleContractContentText(TextView v, String message, String changeData) {
        SpannableString sp = new SpannableString(message);
        if (message.contains(changeData)) {
            int start = message.indexOf(changeData);
            sp.setSpan(new ForegroundColorSpan(Color.RED), start, start + changeData.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        v.setText(sp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled scanner or picker leaves everything unchanged.
        // The scanners return their text in the "result" extra.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_DRUG_STORE:
                    finishSelectDrugStore(data);
                    break;
                case SCAN_DRUG_STORE_CODE:
                    // Set before parsing, so even a rejected scan suppresses the next onResume
                    // refresh once.
                    isCanRefreshDrugstoreState = false;
                    try {
                        String scanResult = data.getStringExtra("result");
                        // The scan text is split on commas. A first field of "2" is refused;
                        // otherwise the second field is the store id, so "1,88" binds store "88".
                        // Text without a comma throws on array[1] and lands in the catch with the
                        // same toast.
                        String[] array = scanResult.split(",");
                        if ("2".equals(array[0])) {
                            showShortToast("请扫描正确的药店二维码");
                            return;
                        }
                        bindDrugStoreBasicCode(array[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast("请扫描正确的药店二维码");

                    }
                    break;
                case SCAN_USER_INQUIRY_QR_CODE:
                    try {
                        String scanResult = data.getStringExtra("result");
                        // An empty scan shows a failure toast. Any other text is sent as it is by
                        // payForUserInquiry, together with the cached store id.
                        if (TextUtils.isEmpty(scanResult)) {
                            showShortToast("扫码失败");
                            break;
                        }
                        payForUserInquiry(scanResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast("扫码失败");
                    }


                    break;
            }
        }
    }

    /**
     * Blocks the screen with a non-cancellable loading dialog until the server answers, then makes
     * it cancellable again; only failures produce a toast. The store id comes from the cache,
     * which scanUserQrCode checked before starting the scanner.
     */
    private void payForUserInquiry(String scanResult) {
        showLoading();
        setDialogCancelable(false);
        DrugStoreBean bindDrugStore = UserCacheWrapper.getBindDrugStore(mBaseActivity);
        NetWorkOperationUtil.getApi(AspApi.class)
                .scanUserQrCode(new ScanUserQrCodeReq(bindDrugStore.getId(), scanResult))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<BaseAspResp>(mRxManager) {
                    @Override
                    public void onResponse(boolean isSuccess, BaseAspResp body, String error, Disposable off) {
                        if (!isSuccess) {
                            showShortToast(error);
                        }
                        dismissLoading();
                        setDialogCancelable(true);
                    }
                });
    }

    private void finishSelectDrugStore(Intent data) {
        // The picker returns a serialized DrugStoreBean under "drugStore". Only its id is used;
        // the name shown later comes from the bind response.
        DrugStoreBean drugStore = (DrugStoreBean) data.getSerializableExtra("drugStore");
        bindDrugStoreBasicCode(drugStore.getId());
    }

    /**
     * Two modes share this call. A non-empty id binds that store, with a loading dialog and the
     * server's audit tip as a toast. An empty id sends the same request silently and caches
     * whatever store the response describes. doFinal dismisses the loading dialog in both modes.
     */
    private void bindDrugStoreBasicCode(String id) {

        if (!TextUtils.isEmpty(id)) {
            ((BaseActivity) mBaseActivity).showLoading();
        }
        NetWorkOperationUtil.getApi(AspApi.class)
                .bindDrugStore(new BindDrugStoreReq(id))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<BindDrugStoreResp>(mRxManager) {
                    @Override
                    public void doFinal() {
                        ((BaseActivity) mBaseActivity).dismissLoading();
                    }

                    @Override
                    public void onSuccess(BindDrugStoreResp body) throws Exception {
                        if (body.isOk()) {
                            if (!TextUtils.isEmpty(id)) {
                                showShortToast(body.getAuditStatusTips());
                            }
                            // A new binding is cached and shown only when its audit status is "0".
                            // For any other status the tip is still shown, but the cache and panel
                            // keep the previous store, and the final else resets the video flag to
                            // ACHIEVE_VIDEO_INQUIRY.
                            if (!TextUtils.isEmpty(id) && String.valueOf(0).equals(body.getAuditStatus())) {
                                DrugStoreBean dataBean = new DrugStoreBean();
                                dataBean.setDrugStoreName(body.getDrugStoreName());
                                dataBean.setId(body.getDrugStoreId());
                                dataBean.setStoreNo(body.getDrugStoreNo());
                                dataBean.setDrugStoreAddress(body.getDrugStoreAddress());
                                dataBean.setAuditStatus(body.getAuditStatus());
                                dataBean.setAuditStatusName(body.getAuditStatusName());

                                llFreeInquiry.setVisibility("1".equals(body.getOpenFreeInquiry()) ? View.VISIBLE : View.GONE);
                                UserCacheWrapper.saveBindDrugStore(getActivity(), dataBean);
                                //保存该药店是否开启了视频问诊功能
                                mOpenVideoInquiry = body.getOpenVideoInquiry();
                                changeLayoutBasicBindDrugStore(dataBean);
                            } else if (TextUtils.isEmpty(id)) {
                                DrugStoreBean dataBean = new DrugStoreBean();
                                llFreeInquiry.setVisibility(View.GONE);
                                dataBean.setDrugStoreName(body.getDrugStoreName());
                                dataBean.setId(body.getDrugStoreId());
                                dataBean.setStoreNo(body.getDrugStoreNo());
                                dataBean.setDrugStoreAddress(body.getDrugStoreAddress());
                                dataBean.setAuditStatus(body.getAuditStatus());
                                dataBean.setAuditStatusName(body.getAuditStatusName());
                                UserCacheWrapper.saveBindDrugStore(getActivity(), dataBean);
                                llFreeInquiry.setVisibility("1".equals(body.getOpenFreeInquiry())
                                        && String.valueOf(0).equals(body.getAuditStatus()) ? View.VISIBLE : View.GONE);

                                //保存该药店是否开启了视频问诊功能
                                if (String.valueOf(0).equals(body.getAuditStatus())) {
                                    mOpenVideoInquiry = body.getOpenVideoInquiry();
                                } else {
                                    mOpenVideoInquiry = ACHIEVE_VIDEO_INQUIRY;
                                }
                                changeLayoutBasicBindDrugStore(dataBean);
                            } else {
                                mOpenVideoInquiry = ACHIEVE_VIDEO_INQUIRY;
                            }
                        } else {
                            // A rejected request turns video inquiry off. The reason toast and the
                            // hiding of free inquiry happen only for an explicit bind, so a failed
                            // silent refresh leaves the free inquiry entry as it was.
                            mOpenVideoInquiry = ACHIEVE_VIDEO_INQUIRY;
                            if (!TextUtils.isEmpty(id)) {
                                showShortToast(body.getReason());
                                llFreeInquiry.setVisibility(View.GONE);
                            }
                        }
                    }
                });

    }

    /**
     * Offers scanning or manual picking. Position 0 opens the scanner with SCAN_DRUG_STORE_CODE,
     * and any other position opens the picker with SELECT_DRUG_STORE; both results come back
     * through onActivityResult.
     */
    private void selectBindDrugStoreWay() {
        List beans = new ArrayList();
        beans.add("扫描二维码绑定药店");
        beans.add("手动选择药店");

        new MoreBtnDownToUpDialog.builder(getActivity())
                .setAllContentStrs((String[]) beans.toArray(new String[beans.size()]))
                .setOnItemClickListener((item, position) -> {
                    CoreLogUtil.i(TAG, "position = " + position);
                    if (position == 0) {
                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, SCAN_DRUG_STORE_CODE);
                    } else {
                        startActivityForResult(new Intent(mBaseActivity, SelectDrugStoreActivity.class), SELECT_DRUG_STORE);
                    }
                })
                .create()
                .show();
    }

    /**
     * Sets the panel text from the cache when the view is built, treating an empty id or "0" as
     * unbound. In both branches the bind button opens the camera scanner. Unlike
     * changeLayoutBasicBindDrugStore, it ignores the audit status and sets no colour.
     */
    private void resetBindDrugStoreInfo() {
        DrugStoreBean bindDrugStore = UserCacheWrapper.getBindDrugStore(getActivity());
        if ("0".equals(bindDrugStore.getId()) || TextUtils.isEmpty(bindDrugStore.getId())) {
            tvBindDrugStore.setText("去绑定");
            tvDrugStoreInfo.setText("您当前还没有绑定药店!");
            tvBindDrugStore.setOnClickListener(view -> {
                selectDrugStore();
            });

        } else {
            tvDrugStoreInfo.setText(bindDrugStore.getDrugStoreName());
            tvBindDrugStore.setOnClickListener(view -> {
                selectDrugStore();
            });
            tvBindDrugStore.setText("切换");
        }
    }


    /**
     * A grant of REQUEST_CAMERA continues into the drug store scanner, and a grant of
     * REQUEST_CAMERA_USER_CODE continues into the user code scanner. An empty grantResults array,
     * as happens after a cancelled dialog, shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // selectDrugStore checks the permission again, so a grant here goes straight on to the
        // scanner.
        if (requestCode == REQUEST_CAMERA) {
            try {
                if (grantResults[0] == PERMISSION_GRANTED) {
                    selectDrugStore();
                } else {
                    showShortToast("请打开摄像头权限以便扫药店二维码");
                }
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast("请打开摄像头权限以便扫药店二维码");
            }
        } else if (requestCode == REQUEST_CAMERA_USER_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
                scanUserQrCode();
            } else {
                showShortToast("请打开摄像头权限以便用户二维码");
            }
        }
    }

    private boolean checkCameraPermission() {
        int permissionCheck = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        return permissionCheck == PERMISSION_GRANTED;
    }

    /**
     * With the camera allowed, the scanner starts at once. Otherwise a toast explains why, and the
     * system permission dialog is requested; its answer returns through onRequestPermissionsResult
     * with REQUEST_CAMERA.
     */
    private void selectDrugStore() {
        if (checkCameraPermission()) {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, SCAN_DRUG_STORE_CODE);
        } else {
            showShortToast("请打开摄像头权限以便扫药店二维码");
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    private void initDepData() {
        List<DepartmentBean> depList = new ArrayList<>();
        // Each entry holds a title, a second string and an icon. A tap on the grid passes only the
        // title to FreeAskActivity.
        depList.add(new DepartmentBean("全科", "990336", R.drawable.icon_dep_all));
        depList.add(new DepartmentBean("内科", "110", R.drawable.icon_dep_inner));
        depList.add(new DepartmentBean("外科", "990333", R.drawable.icon_dep_outter));
        depList.add(new DepartmentBean("妇产科", "990342", R.drawable.icon_dep_life));

        mDepHomeAdapter.setListData(depList);
    }

    @Override
    protected void initListener() {
        mDepHomeAdapter.setOnItemListener((adapter, position) -> {
            DepartmentBean model = adapter.getItem(position);
            FreeAskActivity.startAction(getActivity(), model.getTitle());
        });
        // The click manager watches rlTitleBar. When it fires its callback, it opens
        // CommHideValueActivity with the package list from HideValueConfig.
        mCommStraightClickManager.onClick(new CommSimpleCallBack() {
            @Override
            public void doSomething() {
                CommHideValueActivity.startCurrentAty(mBaseActivity, HideValueConfig.packageList());
            }
        });

        // Returning false leaves long presses on the title bar unconsumed.
        rlTitleBar.setOnLongClickListener(view -> false);
    }

    /**
     * Signs with the account fields held in EssConfigManager, which changeViewWithDzsbk restores
     * from preferences and onResult updates. A successful sign opens the SDK with the index URL
     * followed by "?" and the sign as the query string. A failed sign shows the returned text as a
     * toast, posted to the UI thread.
     */
    private void signSocialSecurity() {
        EssSignUtil.sign(EssConfigManager.ACCOUNT_ID_CARD,
                EssConfigManager.ACCOUNT_NAME,
                EssConfigManager.ACCOUNT_PHONE,
                new EssCallbackSign() {
                    @Override
                    public void onResult(boolean success, String sign) {
                        if (success) {
                            EsscSDK.getInstance().startSdk(mBaseActivity,
                                    Biap.getInstance().getIndexUrl() + "?" + sign,
                                    HomeFragment.this,
                                    EsscSDK.getInstance().getColor());
                        } else {
                            mBaseActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showShortToast(sign);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The first switch handles the entries open to everyone and returns. Every other tap is
        // gated on login, and a logged-out tap opens the login screen instead.
        switch (view.getId()) {
            case R.id.tvSocialSecurity:
                signSocialSecurity();
                return;
            case R.id.tvMoreRemoteTeach:
                RemoteTeachActivity.open(getActivity(), "1");
                return;
            case R.id.tvMoreCommodity:
                startActivity(new Intent(getActivity(), HealthMallActivity.class));
                return;
            case R.id.tvMoreChronicIllnessTeach:
                RemoteTeachActivity.open(getActivity(), "2");
                return;
            case R.id.tvMoreDep:
                CommActivityUtil.jump2TargetAct(mBaseActivity, DepartmentListActivity.class);
                return;
            default:
                break;
        }

        if (!SharedPreferenceUtil.isLogin()) {
            jumpToLogin();
            return;
        }

        switch (view.getId()) {
            case R.id.flApplyRecipe: {
                DSSelectPatientActivity.selectPatient(mBaseActivity, "1");
            }
            break;
            case R.id.tvExpertInquiry: {
                // Expert inquiry needs the IS_OPEN_EXPERT_VISIT preference to be "1". Any other
                // value, including an unset one, shows the not-yet-available toast.
                if ("1".equals(SharedPreferenceUtil.getString("IS_OPEN_EXPERT_VISIT"))) {
                    FreeAskActivity.startAction(OrderTypeEnum.TYPE_PICTURE, getActivity());
                } else {
                    showShortToast("服务待开通");
                }
            }
            break;
            case R.id.tvApplyPrescription: {
                // Both inquiry entries first go through getServiceTime. Its callback then applies
                // OperateJudgeUtil.canOpen before patient selection starts.
                getServiceTime(new ICallback() {
                    @Override
                    public void onNext() {
                        if (!OperateJudgeUtil.canOpen(getActivity()))
                            return;

                        PatientListActivity.freeInquiry(getActivity(), QuicklyAskTypeEnum.APPLY_RX);
                    }
                });


            }
            break;

            case R.id.rlFastInquiry: {
                getServiceTime(new ICallback() {
                    @Override
                    public void onNext() {
                        if (!OperateJudgeUtil.canOpen(getActivity()))
                            return;

                        PatientListActivity.freeInquiry(getActivity(), QuicklyAskTypeEnum.NORMAL);
                    }
                });
            }
            break;
            case R.id.tvGoTakeDrug: {
                if (!OperateJudgeUtil.canOpen(getActivity()))
                    return;

                Intent intent = new Intent(mBaseActivity, TakeDrugActivity.class);
                mBaseActivity.startActivity(intent);
            }
            break;

            case R.id.rlMsgHF:
                CommActivityUtil.jump2TargetAct(mBaseActivity, MessagesCenterActivity.class);
                break;

            case R.id.tvRegistration:
                startActivity(new Intent(getActivity(), SelectDepartmentsActivity.class));
                break;
            case R.id.llRegisterThreeServer:
                CommActivityUtil.jump2TargetAct(mBaseActivity, RegisterThreeServerContractActivity.class);
                break;

            case R.id.llMyThreeServer:
                goToChatWithHealthManager();
                break;

            case R.id.flMyInquiry:
                // My inquiry opens only when XmppOperationUtil reports a registration; otherwise
                // the tap is ignored without any message.
                if (!XmppOperationUtil.isRegistered()) return;
                MineInquiryAty.startCurrentAty(mBaseActivity, "0");
                break;

            case R.id.llScanUserCode: {
                if (!OperateJudgeUtil.canOpen(getActivity())) return;
                scanUserQrCode();
            }
            break;
            case R.id.ll4UserScan: {
                if (!OperateJudgeUtil.canOpen(getActivity())) return;
                forUserScan();
            }
            break;
            case R.id.flApplyVideoRecipe:
                applyVideoRecipe();
                break;

            case R.id.ivContractMore:
                // Raising the max height to the screen height lets the full contract notice show,
                // and the more icon is hidden once the text is expanded.
                tvContractContent.setMaxHeight(getResources().getDisplayMetrics().heightPixels);
                ivContractMore.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Opens the chat of the order found by queryVideoInquiry. The uri is parsed from the "0"
     * string of REJECT_VIDEO_INQUIRY, and the chat params carry "12" and the in-service state
     * code. The same "12" is passed to DSSelectPatientActivity when no order exists.
     */
    private void toUnClosedVideoInquiry(String orderId) {
        Uri myUri = Uri.parse(REJECT_VIDEO_INQUIRY);
        ChatParams chatParams = new ChatParams("问诊中", "",
                orderId, "12", IhOrderStateEnum.IN_SERVER.code);
        ChatActivity.startAction(mBaseActivity, myUri, chatParams);
    }

    /**
     * Requires a bound store id other than "0". A response with an order id reopens that order's
     * chat, and one without an id starts patient selection with "12". A null body or a failure
     * shows the error, and the loading dialog is dismissed in every case.
     */
    private void queryVideoInquiry() {
        DrugStoreBean bindDrugStore = UserCacheWrapper.getBindDrugStore(mBaseActivity);
        if (bindDrugStore == null || TextUtils.isEmpty(bindDrugStore.getId()) || "0".equals(bindDrugStore.getId())) {
            showShortToast("很抱歉，请绑定药店以后再使用该功能");
            return;
        }
        showLoading();
        NetWorkOperationUtil.getApi(AspApi.class).queryVideoInquiry(new QueryVideoInquiryReq(bindDrugStore.getId()))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<QueryVideoInquiryResp>(mRxManager) {
                    @Override
                    public void onResponse(boolean isSuccess, QueryVideoInquiryResp body, String error,
                                           Disposable off) {
                        if (isSuccess) {
                            if (body != null) {
                                if (!TextUtils.isEmpty(body.getOrderId())) {
                                    toUnClosedVideoInquiry(body.getOrderId());
                                } else {
                                    DSSelectPatientActivity.selectPatient(mBaseActivity, "12");

                                }

                            } else {
                                showShortToast(error);
                            }

                        } else {
                            showShortToast(error);
                        }
                        dismissLoading();
                    }
                });


    }

    /**
     * Decides from the flag cached by the last bind response. "1" checks the server for an order,
     * and "0" says the store has no video service. "-1", an empty value or any other value asks
     * the user to bind a store first.
     */
    private void applyVideoRecipe() {
        if (!TextUtils.isEmpty(mOpenVideoInquiry)) {
            switch (mOpenVideoInquiry) {
                case ACHIEVE_VIDEO_INQUIRY:
                    showShortToast("很抱歉，请绑定药店以后再使用该功能");
                    break;
                case REJECT_VIDEO_INQUIRY:
                    showShortToast("此药店暂未开通视频功能");
                    break;
                case OPEN_VIDEO_INQUIRY:
                    queryVideoInquiry();
                    break;
                default:
                    showShortToast("很抱歉，请绑定药店以后再使用该功能");
                    break;
            }
        } else {
            showShortToast("很抱歉，请绑定药店以后再使用该功能");
        }
    }

    /**
     * Requires a cached store id that is neither empty nor "0" before opening the code generator;
     * the audit status is not checked here.
     */
    private void forUserScan() {
        DrugStoreBean bindDrugStore = UserCacheWrapper.getBindDrugStore(getActivity());
        if (bindDrugStore == null || TextUtils.isEmpty(bindDrugStore.getId()) || "0".equals(bindDrugStore.getId())) {
            showShortToast("很抱歉，请绑定药店以后再使用该功能");
            return;
        }
        Intent intent = new Intent(mBaseActivity, GenerateQrCodeActivity.class);
        startActivity(intent);
    }

    /**
     * Uses the same bound-store check as forUserScan. If the camera permission is missing, a
     * request is made; its grant returns with REQUEST_CAMERA_USER_CODE and calls back into this
     * method.
     */
    private void scanUserQrCode() {
        DrugStoreBean bindDrugStore = UserCacheWrapper.getBindDrugStore(getActivity());
        if (bindDrugStore == null || TextUtils.isEmpty(bindDrugStore.getId()) || "0".equals(bindDrugStore.getId())) {
            showShortToast("很抱歉，请绑定药店以后再使用该功能");
            return;
        }
        if (checkCameraPermission()) {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, SCAN_USER_INQUIRY_QR_CODE);
        } else {
            showShortToast("请打开摄像头权限以便用户二维码");
            // You can directly ask for the permission.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_USER_CODE);
        }
    }

    /**
     * 去健康经理
     */
    private void goToChatWithHealthManager() {
        // The health manager's account id, name and head value come from preferences.
        // XmppAccountHelper turns the id into a chat address, which is parsed as the chat uri.
        String docAccountId = SharedPreferenceUtil.getString("REGISTERED_HEALTH_MANAGER_ID");
        String docName = SharedPreferenceUtil.getString("REGISTERED_HEALTH_MANAGER_NAME");
        String docHead = SharedPreferenceUtil.getString("REGISTERED_HEALTH_MANAGER_HEAD");
        Uri myUri = Uri.parse(XmppAccountHelper.getDoctorAccount(docAccountId));
        ChatParams chatParams = new ChatParams(docName, docHead,
                "0",
                "0", "6");
        ChatActivity.startAction(getActivity(), myUri, chatParams);

    }

    /**
     * EventBus delivers MsgCountEvent to this method on the main thread because of its
     * onEventMainThread name. A positive count shows its number on the badge, and zero or less
     * hides the badge.
     */
    public void onEventMainThread(MsgCountEvent event) {
        if (event.getCount() > 0) {
            showMsgCount(event.getCount() + "");
        } else {
            hideMsgCount();
        }
    }

    private void setBannerInitializeData() {
        // Falls back to a single bundled image and clears the link list, so clicks on the fallback
        // open nothing. Exceptions from the banner are printed and swallowed.
        if (banner == null || isDetached()) return;
        try {
            List<Integer> imagesHttp = new ArrayList<>();
            imagesHttp.add(R.drawable.banner_def);
            mBannerLinkUrlList.clear();
            banner.setImages(imagesHttp);
            banner.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Banner数据初始化，从服务器端获取图片路径
     */
    public void getBannerData() {
        if (isGetSlide) return;
        isGetSlide = true;

        // The fallback image is used when the request fails or returns an empty list, while a
        // reply that parses to null changes nothing. Images and links are filled in the same
        // order, so banner position i maps to LinkUrl i.
        AsyncHttpClientUtils http = new AsyncHttpClientUtils(mBaseActivity, false);
        http.setNext(new FragmentNext(this));
        http.setOnResultListener((isSuccess, json, what) -> {

            // Cleared first, so a later call can fetch again whatever the outcome.
            isGetSlide = false;

            if (isSuccess) {
                GetPortalSlideInfo.Response response = CoreGsonUtil
                        .json2bean(json, GetPortalSlideInfo.Response.class);
                if (response != null) {
                    if (response.list != null && response.list.size() > 0) {
                        List<String> mImagesHttp = new ArrayList<>();
                        mBannerLinkUrlList.clear();
                        for (GetPortalSlideInfo.BannerInfo item : response.list) {
                            mImagesHttp.add(item.ImagePath);
                            mBannerLinkUrlList.add(item.LinkUrl);
                        }

                        if (mImagesHttp.size() == 0) {
                            setBannerInitializeData();
                        } else {
                            setBannerData(mImagesHttp);
                        }

                    } else {
                        setBannerInitializeData();
                    }
                }
            } else {
                setBannerInitializeData();
            }

        });
        http.httpPost("/ehealth.portalapi/api/Health/GetPortalSlideInfo", new GetPortalSlideInfo(1));
    }

    private void setBannerData(List<String> urlList) {
        // Skipped when the view is gone or the fragment is detached, since the request may answer
        // after either.
        if (banner == null || isDetached()) return;
        //设置图片加载地址
        try {
            banner.setImages(urlList);
            banner.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMsgCount(String value) {
        tvUnRedCount.setVisibility(View.VISIBLE);
        tvUnRedCount.setText(value);
    }

    private void hideMsgCount() {
        tvUnRedCount.setText("0");
        // INVISIBLE rather than GONE keeps the badge's space, so the views around it do not shift.
        tvUnRedCount.setVisibility(View.INVISIBLE);
    }

    /**
     * 跳转到登入页面
     */
    private void jumpToLogin() {
        Intent intent = new Intent(getActivity(), LoginUiUpgradeActivity.class);
        // The login screen receives MainActivity's simple name under the "from" extra.
        intent.putExtra("from", MainActivity.class.getSimpleName());
        getActivity().startActivity(intent);
    }

    private boolean isNeedLimitInquiry = false;

    /**
     * Posts the person-info request and checks the service hours in the listener, whatever its
     * success flag says. The reference time is keyServiceTime from preferences, or the current
     * time when that key is unset. When isNeedLimitInquiry is set, a time before beginTime plus
     * 8.5 hours (30,600,000 ms) or after beginTime plus 22 hours (79,200,000 ms) shows the limit
     * dialog instead of calling back.
     */
    private void getServiceTime(final ICallback callback) {
        AsyncHttpClientUtils http = new AsyncHttpClientUtils(mBaseActivity);
        http.httpPost("/ehealth.portalapi/api/PersonInfo/GetPersonInfoNew",
                new SearchUserInformation(SharedPreferenceUtil.getString("PORTAL_ID", "")));
        http.setOnResultListener((success, code, msg) -> {
            String endTime = SharedPreferenceUtil.getString("keyServiceTime", TimeUtil.getFormatCurrentTime());
            long hour = 60 * 60 * 1000;
            long time = TimeUtil.getTimeMillisecond(endTime, TimeUtil.SDF_FULL);
            long beginTime = TimeUtil.getData(endTime);
            // 服务时间 8:30 ~ 22:00
            if (isNeedLimitInquiry && (time < beginTime + 8.5 * hour || time > beginTime + 22 * hour)) {
                showLimitFunctionDialog();
                return;
            }
            if (callback != null) callback.onNext();
        });
    }

    @Override
    public void onResult(String result) {
        CoreLogUtil.e(TAG, result);
        EssSignCallBean bean = null;
        try {
            bean = CoreGsonUtil.json2bean(result, EssSignCallBean.class);
        } catch (Exception e) {
            CoreLogUtil.i(TAG, "数据解析异常");
        }
        if (bean == null)
            return;

        switch (bean.getSignLevel()) {
            case "1":
            case "2":
                EssConfigManager.ACCOUNT_ID_CARD = bean.getUserID();
                EssConfigManager.ACCOUNT_NAME = bean.getUserName();
                SharedPreferenceUtil.putBoolean(KEY_IS_TAKE_DZSBK, true);
                SharedPreferenceUtil.putString(KEY_ACCOUNT_ID_CARD, EssConfigManager.ACCOUNT_ID_CARD);
                SharedPreferenceUtil.putString(KEY_ACCOUNT_NAME, EssConfigManager.ACCOUNT_NAME);
                tvSocialSecurity.setText("立即查看");
                break;
            case "0":
                break;
        }

    }

    @Override
    public void onSceneResult(String result) {

    }

    /**
     * Restores the sign state when the view is built, so signSocialSecurity uses the stored
     * identity after a restart.
     */
    private void changeViewWithDzsbk() {
        if (SharedPreferenceUtil.getBoolean(KEY_IS_TAKE_DZSBK, false)) {
            tvSocialSecurity.setText("立即查看");
            EssConfigManager.ACCOUNT_ID_CARD = SharedPreferenceUtil.getString(KEY_ACCOUNT_ID_CARD, "");
            EssConfigManager.ACCOUNT_NAME = SharedPreferenceUtil.getString(KEY_ACCOUNT_NAME, "");
        } else {
            tvSocialSecurity.setText("立即领取");
        }
    }

    private void showLimitFunctionDialog() {
        // An informational dialog about the service hours whose two button handlers add nothing to
        // CustomerDialog's own behaviour.
        CustomerDialog dialog = new CustomerDialog(mBaseActivity, R.drawable.ic_prompt_small_hint, "温馨提醒",
                "医院服务时间为8：30～22：00，请您在服务时间内问询；正在问诊中的订单不受此影响", true, false) {
            @Override
            public void navigationBtnClickListener() {

            }

            @Override
            public void positiveBtnClickListener() {

            }
        };
        dialog.setPositiveBtnTxt("知道了");
        dialog.showDialog();
    }

    /**
     * Continuation passed to getServiceTime; onNext runs once the service-hour check lets the
     * action through.
     */
    public interface ICallback {
        void onNext();
    }
}
