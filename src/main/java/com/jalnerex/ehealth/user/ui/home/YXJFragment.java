/*
 * A home-screen fragment that shows a banner carousel, a message-count badge and a set of service
 * entries. Banner images and their link URLs come from one portal POST request. Images go to the
 * Banner, and links go to mLinkUrlList in the same order, so a banner position indexes its link.
 * The count badge is driven by MsgCountEvent through EventBus, which is registered in onCreateView
 * and unregistered in onDestroy. All entry clicks go through onClick: a few entries work without
 * login, and the rest send a user who is not logged in to the login screen first.
 */
package com.jalnerex.ehealth.user.ui.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseFragment;
import com.jalnerex.ehealth.commonlib.equipExam.DeviceSelfHelpDetectionActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.FragmentNext;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetPortalSlideInfo;
import com.jalnerex.ehealth.user.enums.OrderTypeEnum;
import com.jalnerex.ehealth.user.enums.QuicklyAskTypeEnum;
import com.jalnerex.ehealth.user.events.MsgCountEvent;
import com.jalnerex.ehealth.user.ui.SearchDrugStoreActivity;
import com.jalnerex.ehealth.user.ui.TakeDrugActivity;
import com.jalnerex.ehealth.user.ui.healthRecord.FreeAskActivity;
import com.jalnerex.ehealth.user.ui.personal.PatientListActivity;
import com.jalnerex.ehealth.user.utils.BannerImageLoader;
import com.jalnerex.ehealth.user.utils.OperateJudgeUtil;
import com.google.zxing.client.android.CaptureActivity;
import com.sytalor.common.utils.CommActivityUtil;
import com.youth.banner.Banner;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 该页面不再使用
 */
@Deprecated
public class YXJFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the QR scanner, matched in onActivityResult.
     */
    public static final int SCANNINGURL_REQUEST_CODE = 3;

    Banner bannerYxjFragment;
    TextView tvMsgCount;
    TextView tvSelfTestData;
    ImageView ivMsg;
    TextView tvApplyRx;
    LinearLayout tvQuickPhysicianVisits;
    RelativeLayout rlTitleBar;

    ImageView btnInquiry;
    ImageView btnSearchDrugStore;

    /**
     * Invoked once, after the first global layout of the count badge.
     */
    private ShowLayoutCallback mCallback;
    // 存放所有轮播链接的数据
    private List<String> mLinkUrlList = new ArrayList<>();

    /**
     * Set before the slide request is sent and reset in its result listener, so onResume calls
     * made while a request is pending send no second request.
     */
    private boolean isGetSlide = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //注册事件
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_yxj, container, false);
    }

    /**
     * Returns the search-drugstore button's bounds in screen coordinates. For example, a button at
     * (40, 300) measuring 96x96 gives Rect(40, 300, 136, 396). It uses the measured size, so the
     * rect is empty before layout.
     */
    public Rect getDrugRect() {
        int y[] = new int[2];
        btnSearchDrugStore.getLocationOnScreen(y);
        return new Rect(y[0], y[1], y[0] + btnSearchDrugStore.getMeasuredWidth(),
                y[1] + btnSearchDrugStore.getMeasuredHeight());
    }

    public void setCallback(ShowLayoutCallback callback) {
        this.mCallback = callback;
    }

    /**
     * INVISIBLE rather than GONE, so the badge still takes its space; the text is reset to "0".
     */
    private void hideMsgCount() {
        tvMsgCount.setText("0");
        tvMsgCount.setVisibility(View.INVISIBLE);
    }

    private void showMsgCount(String count) {
        tvMsgCount.setVisibility(View.VISIBLE);
        tvMsgCount.setText(count);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解注册事件
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        // The banner is styled before the placeholder image is loaded and started.
        initBanner();
        setBannerInitializeData();
    }

    // 没有图片时初始化banner
    private void setBannerInitializeData() {
        // Skipped when the view is not bound or the fragment is detached, because the result
        // callback can arrive late; exceptions from the banner are caught and only printed.
        if (bannerYxjFragment == null || isDetached()) {
            return;
        }
        try {
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.hospital_norm_bg);
            bannerYxjFragment.setImages(list);
            bannerYxjFragment.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initBanner() {
        // 设置banner样式
        bannerYxjFragment.setBannerStyle(1);
        // 设置图片加载器
        bannerYxjFragment.setImageLoader(BannerImageLoader.getInstance(1));
        bannerYxjFragment.isAutoPlay(true);// 设置自动轮播
        // 5 * 1000 is 5000 milliseconds between slides.
        bannerYxjFragment.setDelayTime(5 * 1000);// 设置轮播时间
        bannerYxjFragment.setIndicatorGravity(6);// 设置指示器位置
    }

    // 有图片时Banner返回数据
    private void setBannerData(List<String> pijs) {
        // Same guard as the placeholder path, because this also runs from the network callback.
        if (bannerYxjFragment == null || isDetached()) {
            return;
        }
        try {
            bannerYxjFragment.setImages(pijs);
            // 开始载入
            bannerYxjFragment.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSlideInfo() {

        if (isGetSlide) {
            return;
        }
        isGetSlide = true;

        // The FragmentNext handler is tied to this fragment and set as the client's next step
        // before the result listener and the post.
        AsyncHttpClientUtils http = new AsyncHttpClientUtils(getActivity(), false);
        FragmentNext handler = new FragmentNext(this);
        http.setNext(handler);
        http.setOnResultListener((success, json, obj) -> {
            // The guard is cleared first, so a failed or empty response still lets the next
            // onResume retry.
            isGetSlide = false;
            if (success) {
                GetPortalSlideInfo.Response response = CoreGsonUtil.json2bean(json,
                        GetPortalSlideInfo.Response.class);
                if (response != null) {
                    // Links are cleared only when a non-empty list arrives, and they are refilled
                    // in the same loop as the images, which keeps the link at index i paired with
                    // banner image i.
                    if (response.list != null && response.list.size() > 0) {
                        List<String> banners = new ArrayList<>();
                        mLinkUrlList.clear();
                        for (GetPortalSlideInfo.BannerInfo banner : response.list) {
                            // 放图片数据
                            banners.add(banner.ImagePath);
                            // 放链接数据
                            mLinkUrlList.add(banner.LinkUrl);
                        }
                        if (banners.size() == 0) {
                            setBannerInitializeData();
                        } else {
                            setBannerData(banners);
                        }
                    } else {
                        setBannerInitializeData();
                    }
                    // The self-test line shows the CheckMsg text, or a no-data message when that
                    // text is empty or null. When the request fails or parses to null, the banner
                    // and this text are left as they were.
                    if (TextUtils.isEmpty(response.CheckMsg)) {
                        tvSelfTestData.setText("暂无数据");
                    } else {
                        tvSelfTestData.setText(response.CheckMsg);
                    }
                }
            }
        });
        http.httpPost("/ehealth.portalapi/api/Health/GetPortalSlideInfo", new GetPortalSlideInfo(1));
    }

    @Override
    public void onResume() {
        // A user who is not logged in sees a login prompt in the badge view instead of a count.
        if (!SharedPreferenceUtil.isLogin()) {
            tvMsgCount.setText("暂无数据，请登录后查看");
        }

        // The slide info is fetched again on each resume, subject to the isGetSlide guard.
        getSlideInfo();
        super.onResume();
        // Autoplay is restarted here because onStop stops it.
        bannerYxjFragment.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        bannerYxjFragment.stopAutoPlay();
    }

    @Override
    protected void initListener() {
        // A click does nothing until at least one link is loaded. A user who is not logged in is
        // sent to login, and a position whose link is empty opens nothing.
        bannerYxjFragment.setOnBannerListener(position -> {
            if (mLinkUrlList != null && mLinkUrlList.size() > 0) {
                if (!SharedPreferenceUtil.isLogin()) {
                    Intent intent = new Intent(getActivity(), LoginUiUpgradeActivity.class);
                    startActivity(intent);
                    return;
                }
                if (!TextUtils.isEmpty(mLinkUrlList.get(position))) {
                    ActivityInfoWebViewActitvity
                            .startAction(getActivity(), mLinkUrlList.get(position));
                }
            }
        });

        tvMsgCount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the callback fires only once, after the
                // badge has been laid out.
                tvMsgCount.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (mCallback != null) {
                    mCallback.callback();
                }


            }
        });

    }

    @Override
    public void initViewIds(View view) {
        super.initViewIds(view);
        bannerYxjFragment = (Banner) view.findViewById(R.id.banner_yxj_fragment);
        tvMsgCount = (TextView) view.findViewById(R.id.tv_msg_count);
        tvSelfTestData = (TextView) view.findViewById(R.id.tv_self_test_data);
        ivMsg = (ImageView) view.findViewById(R.id.iv_msg);
        tvApplyRx = (TextView) view.findViewById(R.id.tv_apply_rx);
        tvQuickPhysicianVisits = (LinearLayout) view.findViewById(R.id.ll_quick_physician_visits);
        rlTitleBar = (RelativeLayout) view.findViewById(R.id.rl_title_bar);
        btnInquiry = (ImageView) view.findViewById(R.id.iv_inquiry);
        btnSearchDrugStore = (ImageView) view.findViewById(R.id.iv_search_drug_store);


        // 扫一扫
        view.findViewById(R.id.iv_scan).setOnClickListener(this);
        // Every clickable entry uses this fragment as its listener, so the routing lives in
        // onClick.
        view.findViewById(R.id.ll_msg).setOnClickListener(this);
        view.findViewById(R.id.view_person_server).setOnClickListener(this);
        view.findViewById(R.id.view_have_health_teacher).setOnClickListener(this);
        // 健康自测
        view.findViewById(R.id.ll_health_self_test).setOnClickListener(this);
        // 快速就诊
        view.findViewById(R.id.rl_quick_physician_visits).setOnClickListener(this);
        // 图文对话
        view.findViewById(R.id.tv_export_physician_visits).setOnClickListener(this);
        view.findViewById(R.id.tv_Outpatient_health_care).setOnClickListener(this);
        view.findViewById(R.id.tv_Outpatient_illness).setOnClickListener(this);


        //立即取药
        view.findViewById(R.id.tv_take_drug).setOnClickListener(this);
        view.findViewById(R.id.view_search_drug_store).setOnClickListener(this);

        view.findViewById(R.id.tv_apply_rx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // These three ids work without login and return early. The health-teacher entry casts the
        // host to MainActivity, so it throws ClassCastException under any other activity.
        switch (v.getId()) {
            case R.id.tv_Outpatient_health_care:
                showShortToast(getResources().getString(R.string.deving_tip));
                return;
            case R.id.tv_Outpatient_illness:
                showShortToast(getResources().getString(R.string.deving_tip));
                return;
            case R.id.view_have_health_teacher:
                ((MainActivity) (getActivity())).setTabSelection(1);
                return;
        }

        // Every id handled below needs login; otherwise the user is sent to the login screen and
        // nothing else runs.
        if (!SharedPreferenceUtil.isLogin()) {
            jumpToLogin();
            return;
        }
        switch (v.getId()) {
            case R.id.iv_scan:
                // 扫一扫 判断是不是连接
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP is set on the scanner intent; the result comes back
                // through SCANNINGURL_REQUEST_CODE.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNINGURL_REQUEST_CODE);
                break;
            case R.id.ll_health_self_test:
                String tip = getString(R.string.not_bound_device_tip);
                DeviceSelfHelpDetectionActivity.startAction(getActivity(), tip);
                break;
            case R.id.ll_msg:
                CommActivityUtil.jump2TargetAct(mBaseActivity, MessagesCenterActivity.class);
                break;
            case R.id.view_person_server:
                showShortToast("人工导诊");
                break;
            // 快速就诊
            case R.id.rl_quick_physician_visits:
                // When OperateJudgeUtil.canOpen returns false, the method returns without opening
                // anything; the same check guards taking drugs and applying for a prescription.
                if (!OperateJudgeUtil.canOpen(getActivity())) {
                    return;
                }
                PatientListActivity.freeInquiry(getActivity(), QuicklyAskTypeEnum.NORMAL);
                break;
            case R.id.tv_export_physician_visits:
                 // 图文对话
                if ("1".equals(SharedPreferenceUtil.getString("IS_OPEN_EXPERT_VISIT"))) {
                    FreeAskActivity.startAction(OrderTypeEnum.TYPE_PICTURE, getActivity());
                } else {
                    showShortToast("服务待开通");
                }
                break;
            case R.id.tv_take_drug:
                if (!OperateJudgeUtil.canOpen(getActivity())) {
                    return;
                }
                // 立即取药
                Intent intent2 = new Intent(mBaseActivity, TakeDrugActivity.class);
                mBaseActivity.startActivity(intent2);
                break;
            case R.id.view_search_drug_store:
                SearchDrugStoreActivity.startAction(mBaseActivity);
                break;
            case R.id.tv_apply_rx:
                if (!OperateJudgeUtil.canOpen(getActivity())) {
                    return;
                }
                PatientListActivity.freeInquiry(getActivity(), QuicklyAskTypeEnum.APPLY_RX);
                break;
        }
    }

    /**
     * EventBus calls onEventMainThread on the main thread, so the views can be touched directly. A
     * count of 3 shows "3", and a count of 0 or less hides the badge.
     */
    public void onEventMainThread(MsgCountEvent event) {
        if (event.getCount() > 0) {
            showMsgCount(event.getCount() + "");
        } else {
            hideMsgCount();
        }

    }

    private void jumpToLogin() {
        Intent intent = new Intent(getActivity(), LoginUiUpgradeActivity.class);
        // The "from" extra carries MainActivity's simple class name for the login screen.
        intent.putExtra("from", MainActivity.class.getSimpleName());
        mBaseActivity.startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only successful results are handled, and only the scanner request code is acted on.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SCANNINGURL_REQUEST_CODE:
                    Bundle bundle = intent.getExtras();
                    String scanResult = bundle.getString("result");
                    // Any scan result containing "http" anywhere is opened with ACTION_VIEW. If no
                    // app can handle it, the ActivityNotFoundException is caught and printed.
                    if (scanResult != null && scanResult.contains("http")) {
                        Uri uri = Uri.parse(scanResult);
                        Intent intentt = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intentt);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Implemented by the host to learn when the badge has first been laid out, for example to
     * measure views such as getDrugRect.
     */
    public interface ShowLayoutCallback {
        void callback();
    }

}
