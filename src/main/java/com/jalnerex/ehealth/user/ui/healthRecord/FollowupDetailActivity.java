/*
 * Shows one follow-up record: the person's name, gender icon, photo, age and birth date, the
 * current clinic name, and an HTML body in a WebView chosen by follow-up type. startAction packs
 * the person id, type and date into the Intent; initView reads them back, shows the loading state
 * and calls getData. getData posts the portal id, person id and date to the detail endpoint. An ok
 * reply goes to showData, which picks the content or empty state from the three HTML fields and
 * fills the header views; transport failure and error replies end in the empty state.
 */
package com.jalnerex.ehealth.user.ui.healthRecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.widget.RoundCornerImageView;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetFollowupDetail;
import com.jalnerex.ehealth.user.utils.WebUtil;

public class FollowupDetailActivity extends BaseActivity {
    RoundCornerImageView ivPortrait;
    TextView tvName;
    ImageView ivGender;
    TextView tvAge;
    TextView tvVillage;
    LinearLayout llTags;
    RelativeLayout rlBaseInfo;
    Button btnHypertensionMore;
    WebView webViewHypertensionDetail;
    LinearLayout llAll;
    TextView tvFollowupName;

    private String TITLE = "随访详情";

    /**
     * startAction and initView both use these keys, so a renamed key must change on both sides.
     */
    private static String PARAM_PERSON_ID = "param_person_id";
    private static String PARAM_FOLLOWUP_TYPE = "param_followup_type";
    private static String PARAM_FOLLOWUP_DATE = "param_followup_date";
    private String personId;
    private String followupType;
    private String followupDate;

    private StateLayout mStateLayout;

    /**
     * Any of the three values may be null. getData checks only personId, and followupType later
     * selects the heading and HTML.
     */
    public static void startAction(Context context, String personId, String followupType, String followupDate) {
        Intent it = new Intent(context, FollowupDetailActivity.class);
        it.putExtra(PARAM_PERSON_ID, personId);
        it.putExtra(PARAM_FOLLOWUP_TYPE, followupType);
        it.putExtra(PARAM_FOLLOWUP_DATE, followupDate);
        context.startActivity(it);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followup_detail);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        ivPortrait = (RoundCornerImageView) this.findViewById(R.id.iv_portrait);
        tvName = (TextView) this.findViewById(R.id.tv_name);
        ivGender = (ImageView) this.findViewById(R.id.iv_gender);
        tvAge = (TextView) this.findViewById(R.id.tv_age);
        tvVillage = (TextView) this.findViewById(R.id.tv_village);
        llTags = (LinearLayout) this.findViewById(R.id.ll_tags);
        rlBaseInfo = (RelativeLayout) this.findViewById(R.id.rl_base_info);
        btnHypertensionMore = (Button) this.findViewById(R.id.btn_hypertension_more);
        webViewHypertensionDetail = (WebView) this.findViewById(R.id.webView_hypertension_detail);
        llAll = (LinearLayout) this.findViewById(R.id.ll_all);
        tvFollowupName = (TextView) this.findViewById(R.id.tv_followup_name);
    }


    @Override
    protected void initView() {
        setTitle(TITLE);
        personId = getIntent().getStringExtra(PARAM_PERSON_ID);
        followupType = getIntent().getStringExtra(PARAM_FOLLOWUP_TYPE);
        followupDate = getIntent().getStringExtra(PARAM_FOLLOWUP_DATE);
        mStateLayout = new StateLayout(this, llAll);
        // The loading view stays until the response switches it to content or empty.
        mStateLayout.showLoading();

        webViewHypertensionDetail.setVerticalScrollBarEnabled(false);
        getData();
    }

    @Override
    protected void initListener() {
    }

    public void getData() {
        // personId is required: a missing or empty id stops here with a toast, and no request is
        // sent.
        if (TextUtils.isEmpty(personId)) {
            showShortToast("缺少必要的请求信息");
            return;
        }
        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        // No progress dialog is shown here, because the StateLayout loading view already covers
        // the wait.
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, false);
        utils.httpPost("/ehealth.portalapi/api/PersonInfo/GetFollowupDetail", new GetFollowupDetail(portalId, personId, followupDate));
        utils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean success, String content, AsyncHttpClientUtils.PagingResult pagingResult) {
                // On transport failure or a non-ok result the loading view gives way to the
                // empty view.
                if (success) {
                    GetFollowupDetail.Response result = CoreGsonUtil.json2bean(content, GetFollowupDetail.Response.class);
                    if (result.isOkResult()) {
                        showData(result);
                    } else {
                        mStateLayout.showEmpty();
                        showShortToast(result.getReason());
                    }
                } else {
                    mStateLayout.showEmpty();
                }
            }
        });
    }

    private void showData(GetFollowupDetail.Response result) {
        // Content shows when any of the three HTML fields is non-empty, even if the one matching
        // followupType is empty; in that case the WebView simply loads nothing.
        if (TextUtils.isEmpty(result.getHtmlContent()) &&
                TextUtils.isEmpty(result.getHtmlContentDiabetes()) &&
                TextUtils.isEmpty(result.getHtmlContentHypertension())) {
            mStateLayout.showEmpty();
        } else {
            mStateLayout.showContent();
        }
        tvName.setText(result.getPersonName());
        // -1 marks an unknown gender. The reply may carry either a code or a word: "1" or "男"
        // gives the man icon, "2" or "女" gives the woman icon, and anything else, including null,
        // hides the icon.
        int iconRes = -1;
        if ("1".equals(result.getPersonGender()) || "男".equals(result.getPersonGender())) {
            iconRes = R.drawable.icon_man;
        } else if ("2".equals(result.getPersonGender()) || "女".equals(result.getPersonGender())) {
            iconRes = R.drawable.icon_woman;
        }
        ivGender.setVisibility(iconRes < 0 ? View.GONE : View.VISIBLE);
        // Resource ids are positive, so this is true exactly when the icon was made visible above.
        if (iconRes > 0) {
            ivGender.setImageResource(iconRes);
        }
        // With a null path, no image is loaded and the portrait keeps whatever the layout gives
        // it.
        if (result.getPersonImgPath() != null) {
            PhotoGlideUtil.loadCirclePatientAvatar(mBaseActivity, result.getPersonImgPath(), ivPortrait);
        }

        // Age and birth date join into one label: age "65" and birth date "D" give 65（D）. With
        // only a birth date the label starts with the bracket, and with neither it is empty.
        StringBuffer age = new StringBuffer("");
        if (!TextUtils.isEmpty(result.getPersonAge())) {
            age.append(result.getPersonAge());
        }
        if (!TextUtils.isEmpty(result.getPersonDob())) {
            age.append("（");
            age.append(result.getPersonDob());
            age.append("）");
        }
        tvAge.setText(age);
        // The village label comes from the clinic name stored under CURRENT_CLINC_NAME, not from
        // the reply.
        tvVillage.setText(SharedPreferenceUtil.getString("CURRENT_CLINC_NAME", ""));

        if (!TextUtils.isEmpty(result.getTags())) {
            showTag(result.getTags());
        }

        // Only the three known type strings set the heading and HTML. Any other type leaves the
        // heading as the layout has it and loads nothing into the WebView.
        String htmlContent = "";
        if ("Hypertension".equals(followupType)) {
            tvFollowupName.setText("高血压随访");
            htmlContent = result.getHtmlContentHypertension();
        } else if ("Diabetes".equals(followupType)) {
            tvFollowupName.setText("糖尿病随访");
            htmlContent = result.getHtmlContentDiabetes();
        } else if ("Communication".equals(followupType)) {
            tvFollowupName.setText("跟踪随访");
            htmlContent = result.getHtmlContent();
        }
        if (!TextUtils.isEmpty(htmlContent)) {
            // With a null base URL the page loads with about:blank as its origin, so relative
            // links inside the HTML do not resolve.
            webViewHypertensionDetail.loadDataWithBaseURL(null, WebUtil.sourceCreateHtml(htmlContent), "text/html", "utf-8", null);
        }
    }

    private void showTag(String tags) {
    }
}
