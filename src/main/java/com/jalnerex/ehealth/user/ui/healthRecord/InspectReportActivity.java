/*
 * Shows a person's exam report as a standalone screen: initView calls getData, which posts a
 * GetInspectReportList request built from the stored "PORTAL_ID" and "90000". On an OK response
 * with HTML, the listener makes the scroll view visible and fills it through updateView; with
 * empty HTML it shows the empty layout instead. A failed call or a response that is not OK only
 * shows a toast and leaves the views unchanged. The view fields are looked up in initViewIds and
 * must be assigned before onCreate touches ivAvatar and before a response is handled.
 */
package com.jalnerex.ehealth.user.ui.healthRecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetInspectReportList;
import com.jalnerex.ehealth.user.bean.InspectReportBean;
import com.android.QuickAdapter;

/**
 * 体检报告
 */

public class InspectReportActivity extends BaseActivity {
    /**
     * Patterns filled by updateView, one %s each; for example String.format(STRING_NUM, "A01")
     * gives "体检编号：A01".
     */
    private String STRING_TIME = "体检日期：%s";
    private String STRING_NUM = "体检编号：%s";
    private String STRING_DOCTOR = "责任医师：%s";
    private String STRING_SYMPTOM = "【症状】：%s";
    private QuickAdapter<InspectReportBean> mAdapter;
    View centerLineHorizon;
    ImageView ivAvatar;
    TextView tvName;
    ImageView ivGender;
    TextView tvAge;
    TextView tvTime;
    TextView tvNum;
    TextView tvDoctor;
    WebView webView;
    ScrollView scrollView;
    TextView tvTips;
    Button btnEmpty;
    TextView tvDesc;
    LinearLayout llEmptyAll;
    LinearLayout llEmpty;
    LinearLayout llAll;
    TextView tvSymptom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_inspect_report);
        // ivAvatar must already be assigned here, so initViewIds has to have run by the time
        // setContentView returns; initial focus is then placed on the avatar instead of whichever
        // focusable view the layout would pick.
        ivAvatar.setFocusable(true);
        ivAvatar.setFocusableInTouchMode(true);
        ivAvatar.requestFocus();
    }

    @Override
    public void initViewIds() {
        super.initViewIds();

        centerLineHorizon = findViewById(R.id.center_line_horizon);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        ivGender = findViewById(R.id.iv_gender);
        tvAge = findViewById(R.id.tv_age);
        tvTime = findViewById(R.id.tv_time);
        tvNum = findViewById(R.id.tv_num);
        tvDoctor = findViewById(R.id.tv_doctor);
        tvSymptom = findViewById(R.id.tv_symptom);
        webView = findViewById(R.id.webView);
        scrollView = findViewById(R.id.scrollView);
        tvTips = findViewById(R.id.tv_tips);
        btnEmpty = findViewById(R.id.btn_empty);
        tvDesc = findViewById(R.id.tv_desc);
        llEmpty = findViewById(R.id.ll_empty);
        llEmptyAll = findViewById(R.id.ll_empty_all);
        llAll = findViewById(R.id.ll_all);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        getData();

        setTitle("检查报告");
    }

    /**
     * Passes true for needLoadingDialog.
     */
    public void getData() {
        getData(true);
    }

    public void getData(boolean needLoadingDialog) {
        // When no PORTAL_ID is stored the request is still sent, with an empty user code.
        String userCode = SharedPreferenceUtil.getString("PORTAL_ID", "");
        AsyncHttpClientUtils clientUtils = new AsyncHttpClientUtils(this, needLoadingDialog);
        GetInspectReportList postBean = new GetInspectReportList(userCode, "90000");

        clientUtils.httpPost("/ehealth.portalapi/api/PersonInfo/GetExamReportDetail", postBean);
        clientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean state, String result, AsyncHttpClientUtils.PagingResult pagingResult) {
                // When state is false, result itself is shown as the toast text; when true, it is
                // parsed as JSON into GetInspectReportList.Response.
                if (state) {
                    String info = result;
                    GetInspectReportList.Response resultBean = CoreGsonUtil.json2bean(info, GetInspectReportList.Response.class);
                    if (resultBean.isOkResult()) {
                        // Non-empty report HTML is the test for having a report; each branch sets
                        // both views, so after it exactly one of the scroll view and the empty
                        // layout is visible.
                        if (!TextUtils.isEmpty(resultBean.getExamLabHtml())) {
                            llEmptyAll.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            updateView(resultBean);
                        } else {
                            scrollView.setVisibility(View.GONE);
                            llEmptyAll.setVisibility(View.VISIBLE);
                        }

                    } else {
                        showShortToast(resultBean.getReason());
                    }
                } else {
                    showShortToast(result);
                }
            }
        });
    }


    public void updateView(GetInspectReportList.Response model) {
        PhotoGlideUtil.loadCirclePatientAvatar(mBaseActivity, model.getPersonImgPath(), ivAvatar);
        String gender = model.getPersonGender();
        // Accepts both code and word forms: "1" or "男" shows the man icon, and "2" or "女" the
        // woman icon. Anything else, including null, falls to INVISIBLE, which keeps the icon's
        // space in the row.
        if ("1".equals(gender) || "男".equals(gender)) {
            ivGender.setVisibility(View.VISIBLE);
            ivGender.setImageResource(R.drawable.icon_man);
        } else if ("2".equals(gender) || "女".equals(gender)) {
            ivGender.setVisibility(View.VISIBLE);
            ivGender.setImageResource(R.drawable.icon_woman);
        } else {
            ivGender.setVisibility(View.INVISIBLE);
        }
        tvName.setText(model.getPersonName());
        tvAge.setText(model.getPersonAge());
        tvDoctor.setText(String.format(STRING_DOCTOR, StringUtils.getNotNullString(model.getDoctorName())));
        tvNum.setText(String.format(STRING_NUM, StringUtils.getNotNullString(model.getExamCode())));
        tvTime.setText(String.format(STRING_TIME, StringUtils.getNotNullString(model.getExamDate())));
        tvSymptom.setText(String.format(STRING_SYMPTOM, StringUtils.getNotNullString(model.getSymptom())));
        // A null base URL loads the HTML string directly with UTF-8 encoding, so relative links in
        // it have no page address to resolve against.
        webView.loadDataWithBaseURL(null, model.getExamLabHtml(), "text/html", "utf-8", null);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
