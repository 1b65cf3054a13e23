/*
 * Shows one expert doctor's details, fetched by the doctor id passed in the launch intent, and
 * lets the user start a picture or video inquiry with that doctor. getData posts the id to the
 * expert-detail endpoint, and a successful reply goes through fillLayout, which fills the profile,
 * rating, picture-inquiry price and the video schedule (built by fillVideoInquirySection and
 * loadView). isGetData stops a second request while one is pending. isGet makes onViewClicked
 * ignore taps from each request until a successful reply arrives. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy; a SubmitExpertInquirySuccess event triggers a
 * fresh getData.
 */
package com.jalnerex.ehealth.user.ui.doctorService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetExpertDetail;
import com.jalnerex.ehealth.user.apiBean.platform.GetIdentityAuthenticationData;
import com.jalnerex.ehealth.user.bean.InquiryBean;
import com.jalnerex.ehealth.user.events.SubmitExpertInquirySuccess;
import com.jalnerex.ehealth.user.ui.WebViewLoadActivity;
import com.jalnerex.ehealth.user.ui.personal.PatientListActivity;
import com.jalnerex.ehealth.user.utils.OperateJudgeUtil;
import com.jalnerex.ehealth.user.widget.RoundProgressBar;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 描述：专家详情
 */
public class ExpertDetailActivity extends BaseActivity {

    /**
     * 图片问诊
     */
    public static final int TYPE_PT_INQUIRY = 6;
    /**
     * 视频问诊
     */
    public static final int TYPE_VIDEO_INQUIRY = 3;

    /**
     * Intent extra key under which expertInquiry stores the doctor id and getDoctorIdFromIntent
     * reads it back.
     */
    private static final String TAG_DOCTOR_ID = "TAG_DOCTOR_ID";
    ImageView ivDoctorHead;
    TextView tvNameDoctor;
    TextView tvJobTitleDoctor;
    TextView tvHospitalDoctor;
    ImageView ivArrowDoctorItem;
    TextView tvIntroDoctor;
    TextView tvSpecDoctor;
    TextView tvExpandMore;
    ImageView ivExpandMore;
    View vExpandMore;
    TextView tvPricePtInquiry;
    TextView tvQueuePtInquiry;
    LinearLayout llPtInquiry;
    TextView tvVPriceEDA;
    LinearLayout llVInquiryEDA;
    LinearLayout llExpandMore;
    LinearLayout llVideoInquirySection;
    NestedScrollView svExpertDetail;
    TextView tvGetDataFail;
    LinearLayout llIdentityAuthentication;
    TextView tvEvaluationRate;
    RoundProgressBar roundPBEvaluation;
    LinearLayout llEvaluationRate;

    /**
     * Picture-inquiry price string from the last detail reply, passed on as the visit price when
     * the picture inquiry row is tapped.
     */
    private String mPTPrice;
    /**
     * Video-inquiry price string from the last detail reply; it is the visit price each video
     * section's click handler finally sends.
     */
    private String mVideoPrice;

    private String mDoctorId;
    /**
     * Open id from the detail reply, sent by getIdentityAuthenticationData; it stays null until a
     * successful load.
     */
    private String mOpenId;

    LayoutInflater mInflater;

    /**
     * True from the start of getData until a successful reply, so onViewClicked ignores taps while
     * loading and after a failed load.
     */
    private boolean isGet = false;
    /**
     * True only while a detail request is pending, so repeated getData calls (retry tap, inquiry
     * event) do not send overlapping requests.
     */
    private boolean isGetData = false;

    /**
     * Launches this screen for a result, carrying the doctor id as the only extra.
     */
    public static void expertInquiry(Activity activity, String doctorId, int requestCode) {
        Intent intent = new Intent(activity, ExpertDetailActivity.class);
        intent.putExtra(TAG_DOCTOR_ID, doctorId);
        activity.startActivityForResult(intent, requestCode);
    }

    private void getDoctorIdFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mDoctorId = intent.getStringExtra(TAG_DOCTOR_ID);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The doctor id is read before super.onCreate, so it is already set when any base-class
        // setup runs.
        getDoctorIdFromIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_expert_detail);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        ivDoctorHead = (ImageView) findViewById(R.id.iv_doctor_head);
        tvNameDoctor = (TextView) findViewById(R.id.tv_name_doctor);
        tvJobTitleDoctor = (TextView) findViewById(R.id.tv_job_title_doctor);
        tvHospitalDoctor = (TextView) findViewById(R.id.tv_hospital_doctor);
        ivArrowDoctorItem = (ImageView) findViewById(R.id.iv_arrow_doctor_item);
        tvIntroDoctor = (TextView) findViewById(R.id.tv_intro_doctor);
        tvSpecDoctor = (TextView) findViewById(R.id.tv_spec_doctor);
        tvExpandMore = (TextView) findViewById(R.id.tv_expand_more);
        ivExpandMore = (ImageView) findViewById(R.id.iv_expand_more);
        tvPricePtInquiry = (TextView) findViewById(R.id.tv_price_pt_inquiry);
        tvQueuePtInquiry = (TextView) findViewById(R.id.tv_queue_pt_inquiry);
        llPtInquiry = (LinearLayout) findViewById(R.id.ll_pt_inquiry);
        tvVPriceEDA = (TextView) findViewById(R.id.tvVPriceEDA);
        llVInquiryEDA = (LinearLayout) findViewById(R.id.llVInquiryEDA);
        vExpandMore = (View) findViewById(R.id.v_expand_more);
        llExpandMore = (LinearLayout) findViewById(R.id.ll_expand_more);
        llVideoInquirySection = (LinearLayout) findViewById(R.id.ll_video_inquiry_section);
        svExpertDetail = (NestedScrollView) findViewById(R.id.sv_expert_detail);
        tvGetDataFail = (TextView) findViewById(R.id.tv_get_data_fail);
        llEvaluationRate = (LinearLayout) findViewById(R.id.ll_evaluation_rate);
        tvEvaluationRate = (TextView) findViewById(R.id.tv_evaluation_rate);
        roundPBEvaluation = (RoundProgressBar) findViewById(R.id.roundPB_evaluation);
        llIdentityAuthentication = (LinearLayout) findViewById(R.id.ll_identity_authentication);
        findViewById(R.id.ll_identity_authentication).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.ll_pt_inquiry).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.ll_expand_more).setOnClickListener(v -> onViewClicked(v));
    }

    /**
     * Called on the main thread when an inquiry is submitted, reloading the details so queue
     * counts and sections reflect the new state.
     */
    public void onEventMainThread(SubmitExpertInquirySuccess event) {
        getData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        setTitle("专家详情");
        mInflater = LayoutInflater.from(this);
        getData();
        ivArrowDoctorItem.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        // The failure label doubles as a retry button; it is hidden again as the request starts
        // and reshown by the result listener if that request also fails.
        tvGetDataFail.setOnClickListener(v -> {
            getData();
            tvGetDataFail.setVisibility(View.GONE);
        });
    }

    private void getData() {
        if (isGetData) return;
        // The content is hidden until fillLayout succeeds, leaving only the failure label visible
        // on error.
        svExpertDetail.setVisibility(View.GONE);
        isGet = true;
        isGetData = true;
        // Five lines are allowed before filling so the pre-draw check in fillLayout can see
        // whether either text runs past three lines; five is enough to tell.
        tvSpecDoctor.setMaxLines(5);
        tvIntroDoctor.setMaxLines(5);
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, true);
        utils.setOnResultListener((isSuccess, result, response) -> {
            // Cleared on every outcome so a later retry can run; isGet is cleared only on an ok
            // reply.
            isGetData = false;
            if (isSuccess) {
                GetExpertDetail.Response expertDetailResp = CoreGsonUtil.json2bean(result,
                        GetExpertDetail.Response.class);
                if (expertDetailResp.isOk()) {
                    isGet = false;
                    fillLayout(expertDetailResp);
                } else {
                    showShortToast(expertDetailResp.getReason());
                    tvGetDataFail.setVisibility(View.VISIBLE);
                }
            } else {
                showShortToast(result);
                tvGetDataFail.setVisibility(View.VISIBLE);
            }
        });
        // The request is sent after the listener is attached, so the reply always reaches it.
        utils.httpPost("/ehealth.portalapi/api/Visit/GetExpertDetail", new GetExpertDetail(mDoctorId));
    }

    @SuppressWarnings("Convert2Lambda")
    private void fillLayout(GetExpertDetail.Response expertDetailResp) {
        // Collapsed line limit for the intro and specialty texts, used for the overflow test
        // below.
        final int maxLine = 3;
        mOpenId = expertDetailResp.getOpenId();
        llIdentityAuthentication.setVisibility(expertDetailResp.isHasIdentityAuthentication() ? View.VISIBLE : View.GONE);
        llEvaluationRate.setVisibility(expertDetailResp.isShowEvaluation() ? View.VISIBLE : View.GONE);
        tvEvaluationRate.setText(expertDetailResp.getRateScore());
        roundPBEvaluation.setProgress(expertDetailResp.handleRateScore());
        svExpertDetail.setVisibility(View.VISIBLE);
        tvGetDataFail.setVisibility(View.GONE);
        tvNameDoctor.setText(expertDetailResp.DoctorName);
        PhotoGlideUtil.loadCircleImage(this, expertDetailResp.DoctorImageUrl, R.drawable.btn_general_practice, ivDoctorHead);
        tvJobTitleDoctor.setText(expertDetailResp.Major + "|" + expertDetailResp.Occupation);
        tvHospitalDoctor.setText(expertDetailResp.HospitalName);
        tvIntroDoctor.setText(expertDetailResp.Profile);
        tvSpecDoctor.setText(expertDetailResp.Profession);
        // Measures the texts once after layout: the listener removes itself on first call, then
        // hides the expand row unless either text exceeds three lines, and finally clamps both to
        // three lines. Returning false cancels that draw pass, so the five-line layout is never
        // shown and the next frame draws the clamped texts.
        tvIntroDoctor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tvIntroDoctor.getViewTreeObserver().removeOnPreDrawListener(this);
                if (tvIntroDoctor.getLineCount() > maxLine || tvSpecDoctor.getLineCount() > maxLine) {
                } else {
                    findViewById(R.id.ll_expand_more).setVisibility(View.GONE);
                }
                tvIntroDoctor.setMaxLines(3);
                tvSpecDoctor.setMaxLines(3);
                return false;
            }
        });
        // Without picture-visit data the whole picture inquiry row is hidden, so its click handler
        // cannot run with a null mPTPrice.
        if (expertDetailResp.PhotoVisitDetail != null) {
            tvPricePtInquiry.setVisibility(View.VISIBLE);
            mPTPrice = expertDetailResp.PhotoVisitDetail.getPriceDetail();
            tvPricePtInquiry.setText(StringUtils.handleMoney(expertDetailResp.PhotoVisitDetail.getPriceDetail()) + "/次");
            tvQueuePtInquiry.setText("当前有" + expertDetailResp.PhotoVisitDetail.getOnLineNumbers() + "人排队");
        } else {
            llPtInquiry.setVisibility(View.GONE);
        }
        // The video block is shown only when there is at least one online day; a null detail, a
        // null list or an empty list all hide it.
        if (expertDetailResp.VideoVisitDetail != null &&
                expertDetailResp.VideoVisitDetail.getOnLineList() != null &&
                expertDetailResp.VideoVisitDetail.getOnLineList().size() > 0) {
            mVideoPrice = expertDetailResp.VideoVisitDetail.getPriceDetail();
            tvVPriceEDA.setText(StringUtils.handleMoney(expertDetailResp.VideoVisitDetail.getPriceDetail()) + "/次");
            tvVPriceEDA.setVisibility(View.VISIBLE);
            fillVideoInquirySection(expertDetailResp.VideoVisitDetail.getOnLineList());
        } else {
            llVInquiryEDA.setVisibility(View.GONE);
        }

    }

    public void onViewClicked(View view) {
        // Taps are dropped until a detail load has succeeded, since the handlers rely on mOpenId,
        // the prices and the doctor name from that reply.
        if (isGet) return;
        switch (view.getId()) {
            case R.id.ll_identity_authentication:
                getIdentityAuthenticationData();
                break;
            case R.id.ll_expand_more:
                // The label's current text serves as the expand state: the collapsed label expands
                // both texts to 100 lines, the expanded label clamps them back to three. Any other
                // text leaves them unchanged.
                String tvExpandMoreText = tvExpandMore.getText().toString();
                if ("查看详情".equals(tvExpandMoreText)) {
                    tvExpandMore.setText("点击收起");
                    ivExpandMore.setImageResource(R.drawable.arrow_closed);
                    tvIntroDoctor.setMaxLines(100);
                    tvSpecDoctor.setMaxLines(100);
                } else if ("点击收起".equals(tvExpandMoreText)) {
                    tvExpandMore.setText("查看详情");
                    ivExpandMore.setImageResource(R.drawable.arrow_expand);
                    tvIntroDoctor.setMaxLines(3);
                    tvSpecDoctor.setMaxLines(3);
                }
                break;
            case R.id.ll_pt_inquiry:
                // OperateJudgeUtil.canOpen gates the inquiry; when it returns false nothing is
                // opened.
                if (!OperateJudgeUtil.canOpen(this)) return;
                InquiryBean inquiryBean = new InquiryBean();
                inquiryBean.setVisitType(TYPE_PT_INQUIRY);
                inquiryBean.setDoctorId(mDoctorId);
                // The doctor name is taken from the displayed text, which fillLayout set from the
                // reply.
                inquiryBean.setDoctorName(tvNameDoctor.getText().toString());
                inquiryBean.setVisitPrice(mPTPrice);
                PatientListActivity.expertInquiry(this, inquiryBean);
                break;
            default:
                break;
        }
    }

    /**
     * 查看认证信息
     */
    private void getIdentityAuthenticationData() {
        // Requests the doctor's certification link using mOpenId. A reply opens a web page titled
        // with the doctor's name only when it is ok and its code is "0"; otherwise the server
        // reason or the failure text is toasted.
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this);
        utils.httpPost("/ehealth.portalapi/api/DoctorSign/getDcotorToken", new GetIdentityAuthenticationData(mOpenId));
        utils.setOnResultListener((isSuccess, result, response) -> {
            if (isSuccess) {
                GetIdentityAuthenticationData.Response resp = CoreGsonUtil.json2bean(result, GetIdentityAuthenticationData.Response.class);
                if (resp.isOkResult() && "0".equals(resp.getCode())) {
                    WebViewLoadActivity.startCurrentAct(this, tvNameDoctor.getText().toString() + "医生", resp.getLinkUrl());
                } else {
                    showShortToast(resp.getReason());
                }
            } else {
                showShortToast(result);
            }
        });
    }

    private void fillVideoInquirySection(List<GetExpertDetail.VideoQueue> onLineList) {
        // Existing day views are cleared so a reload after an inquiry does not append a duplicate
        // schedule.
        llVideoInquirySection.removeAllViews();
        // Counts only days that have sections, so the first non-empty day (forN == 1) is the one
        // that starts expanded even when earlier days are skipped.
        int forN = 0;
        for (GetExpertDetail.VideoQueue videoQueue : onLineList) {
            final List<GetExpertDetail.VideoSection> sectionList = videoQueue.getSectionList();
            if (sectionList == null || sectionList.size() == 0) {
                continue;
            }
            forN += 1;
            final LinearLayout llRoot = (LinearLayout) mInflater.inflate(R.layout.item_video_visit_day,
                    llVideoInquirySection, false);
            llVideoInquirySection.addView(llRoot);
            final TextView tvData = llRoot.findViewById(R.id.tvDataVideoVisitDate);
            tvData.setText(videoQueue.getDate());
            final LinearLayout llSectionTime = llRoot.findViewById(R.id.llSection);
            final LinearLayout llVideoVisitDate = llRoot.findViewById(R.id.llVideoVisitDate);
            final ImageView ivSectionDateArrow = llRoot.findViewById(R.id.ivSectionDateArrow);
            // The tag holds each day's open state as a Boolean: true for the first shown day,
            // false for the rest. This matches the initial visibility set below.
            llVideoVisitDate.setTag(forN == 1);
            // Toggles the day's section list and arrow from the tag and stores the flipped state.
            // If the tag cannot be read as a boolean, the day is reset to collapsed.
            llVideoVisitDate.setOnClickListener(v -> {
                try {
                    boolean isOpen = (boolean) llVideoVisitDate.getTag();
                    llSectionTime.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                    ivSectionDateArrow.setImageResource(isOpen ? R.drawable.icon_arrows_down : R.drawable.arrows_up);
                    llVideoVisitDate.setTag(!isOpen);
                } catch (Exception e) {
                    llVideoVisitDate.setTag(false);
                    llSectionTime.setVisibility(View.GONE);
                    ivSectionDateArrow.setImageResource(R.drawable.icon_arrows_down);
                }
            });
            if (forN == 1) {
                llSectionTime.setVisibility(View.VISIBLE);
                ivSectionDateArrow.setImageResource(R.drawable.arrows_up);
            }

            final int sectionCount = sectionList.size();
            LinearLayout llSection = null;
            final LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Lays sections out three per row: a new row starts whenever i % 3 is 0, and later
            // items go into that row. For example, with 5 sections, items 0–2 fill row one and
            // items 3–4 go into row two.
            for (int i = 0; i < sectionCount; i++) {
                final int m = i % 3;
                final GetExpertDetail.VideoSection section = sectionList.get(i);
                if (m == 0) {// 第一列
                    llSection = new LinearLayout(this);
                    llSection.setLayoutParams(llParam);
                    llSection.setHorizontalGravity(Gravity.NO_GRAVITY);
                    loadView(llSection, section, videoQueue.getDate());
                    llSectionTime.addView(llSection);
                } else if (m == 2) {// 第三列
                    loadView(llSection, section, videoQueue.getDate());
                } else {
                    loadView(llSection, section, videoQueue.getDate());
                }
                // After the last section, the row is padded with 2 - m empty cells so it keeps
                // three slots. With 5 sections the last index is 4, m is 1, and one filler is
                // added. With 1 section, two fillers are added. When the last item ends a row (m
                // is 2), no filler is needed.
                if (i == sectionCount - 1 && i != 2) {// 最后一个时用空白补齐本行
                    loadEmptyView(llSection, 2 - m);
                }
            }
        }
    }

    /**
     * Builds one time-section cell showing its time and queue count, and adds it to the given row.
     */
    private void loadView(LinearLayout llSection, GetExpertDetail.VideoSection section, String date) {
        LinearLayout llItem = (LinearLayout) mInflater.inflate(R.layout.layout_video_section,
                llSection, false);
        final TextView tvTimeSection = llItem.findViewById(R.id.tvTimeSection);
        final TextView tvQueueSection = llItem.findViewById(R.id.tvQueueSection);
        tvQueueSection.setText("当前有" + section.getOnLineNumbers() + "人在排队");
        tvTimeSection.setText(section.getSection());
        // Tapping a section starts a video inquiry for that date and time slot. The visit date is
        // the day's date, a space, then the section text. Because the second setVisitPrice
        // overwrites the first, the price sent is mVideoPrice.
        llItem.setOnClickListener(v -> {
            if (!OperateJudgeUtil.canOpen(this)) return;
            InquiryBean inquiryBean = new InquiryBean();
            inquiryBean.setVisitType(TYPE_VIDEO_INQUIRY);
            inquiryBean.setDoctorId(mDoctorId);
            inquiryBean.setDoctorName(tvNameDoctor.getText().toString());
            inquiryBean.setVisitPrice(mPTPrice);
            inquiryBean.setVisitDate(date + " " + section.getSection());
            inquiryBean.setVideoSectionId(section.getSectionId());
            inquiryBean.setVisitPrice(mVideoPrice);
            PatientListActivity.expertInquiry(this, inquiryBean);
        });
        llSection.addView(llItem);
    }

    /**
     * Adds n invisible filler cells, each with weight 1 and the video-section margin on every
     * side, so it takes a share of the row width like a real cell.
     */
    private void loadEmptyView(LinearLayout llSection, int n) {
        final int videoSectionMargin = getResources().getDimensionPixelSize(R.dimen.videoSectionMargin);
        for (int i = 0; i < n; i++) {
            final View view = new View(this);
            final LinearLayout.LayoutParams empty = new LinearLayout.LayoutParams(0, 0);
            empty.weight = 1;
            empty.setMargins(videoSectionMargin, videoSectionMargin, videoSectionMargin, videoSectionMargin);
            view.setLayoutParams(empty);
            llSection.addView(view);
        }
    }
}
