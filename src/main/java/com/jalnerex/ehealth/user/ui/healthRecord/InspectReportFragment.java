/*
 * Shows the same exam-report view as the standalone activity, hosted as a pager page. initView
 * requests the report using the stored "PORTAL_ID" and "90000". The listener either fills the
 * header and WebView through updateView or shows the empty layout. The fragment registers with the
 * default EventBus once its view exists and unregisters when the view is destroyed, and each
 * ChangeHospitalEvent received in between reruns getData. View fields are set in initViewIds from
 * the inflated layout and belong to that view.
 */
package com.jalnerex.ehealth.user.ui.healthRecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseFragment;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.FragmentNext;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetInspectReportList;
import com.jalnerex.ehealth.user.bean.InspectReportBean;
import com.jalnerex.ehealth.user.events.ChangeHospitalEvent;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;

import de.greenrobot.event.EventBus;

/**
 * 体检报告
 */
public class InspectReportFragment extends BaseFragment {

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
    LinearLayout llEmptyAll;
    TextView tvSymptom;

    /**
     * The arguments Bundle is empty, so every instance is alike and loads the report of whichever
     * user is stored in preferences.
     */
    public static InspectReportFragment newInstance() {
        InspectReportFragment fragment = new InspectReportFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_inspect_report, container, false);
    }

    @Override
    public void initViewIds(View v) {
        super.initViewIds(v);

        centerLineHorizon = v.findViewById(R.id.center_line_horizon);
        ivAvatar = v.findViewById(R.id.iv_avatar);
        tvName = v.findViewById(R.id.tv_name);
        ivGender = v.findViewById(R.id.iv_gender);
        tvAge = v.findViewById(R.id.tv_age);
        tvTime = v.findViewById(R.id.tv_time);
        tvNum = v.findViewById(R.id.tv_num);
        tvDoctor = v.findViewById(R.id.tv_doctor);
        webView = v.findViewById(R.id.webView);
        scrollView = v.findViewById(R.id.scrollView);
        llEmptyAll = v.findViewById(R.id.ll_empty_all);
        tvSymptom = v.findViewById(R.id.tv_symptom);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registration is tied to the view's life and undone in onDestroyView; greenrobot EventBus
        // throws if the same subscriber is registered twice, which would happen if a rebuilt view
        // registered again without that unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        // Places initial focus on the avatar before loading, so focus does not start on another
        // focusable view in the page.
        ivAvatar.setFocusable(true);
        ivAvatar.setFocusableInTouchMode(true);
        ivAvatar.requestFocus();

        getData();
    }

    private void initAdapter() {
        mAdapter = new QuickAdapter<InspectReportBean>(getActivity(), R.layout.item_inspect_report) {

            @Override
            protected void convert(BaseAdapterHelper helper, final InspectReportBean item) {
                TextView tvReportName = helper.getView(R.id.tv_inspect_name);
                tvReportName.setText(item.getReportName());
                tvReportName.setTextColor(getResources().getColor(item.isExpand() ? R.color.tvColorMain : R.color.color63));
                helper.setChecked(R.id.cb_expand, item.isExpand());
                helper.setVisible(R.id.tv_detail, item.isExpand());
                helper.setText(R.id.tv_detail, item.getReportDetail());
                helper.setOnClickListener(R.id.ll_group, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.setExpand(!item.isExpand());
                        mAdapter.notifyDataSetChanged();
                    }
                });

            }
        };
    }

    /**
     * Passes true, so the loading dialog shows; the event handler reloads through this path too.
     */
    public void getData() {
        getData(true);
    }

    public void getData(boolean needLoadingDialog) {
        String userCode = SharedPreferenceUtil.getString("PORTAL_ID", "");
        AsyncHttpClientUtils clientUtils = new AsyncHttpClientUtils(getActivity(), needLoadingDialog);
        GetInspectReportList postBean = new GetInspectReportList(userCode, "90000");
        // FragmentNext is given to the client before httpPost, so it is already set when the
        // request starts.
        clientUtils.setNext(new FragmentNext(this));
        clientUtils.httpPost("/ehealth.portalapi/api/PersonInfo/GetExamReportDetail", postBean);
        clientUtils.setOnResultListener((state, result, pagingResult) -> {
            if (state) {
                String info = result;
                GetInspectReportList.Response resultBean = CoreGsonUtil.json2bean(info, GetInspectReportList.Response.class);
                if (resultBean.isOkResult()) {
                    // Worked case: examLabHtml "" or null makes TextUtils.isEmpty true, so
                    // scrollView goes GONE and llEmptyAll VISIBLE; any non-empty HTML does the
                    // reverse and then calls updateView.
                    if (!TextUtils.isEmpty(resultBean.getExamLabHtml())) {
                        llEmptyAll.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        updateView(resultBean);
                    } else {
                        scrollView.setVisibility(View.GONE);
                        llEmptyAll.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A response that is not OK shows the server's reason and leaves visibility
                    // unchanged, so a report shown earlier stays on screen after a failed reload.
                    showShortToast(resultBean.getReason());
                }
            } else {
                showShortToast(result);
            }
        });
    }


    /**
     * Every header field and the WebView are written each time, so a reload replaces all values
     * shown before rather than merging with them.
     */
    public void updateView(GetInspectReportList.Response model) {
        PhotoGlideUtil.loadCirclePatientAvatar(mBaseActivity, model.getPersonImgPath(), ivAvatar);
        String gender = model.getPersonGender();
        // Code and word forms map to the same icon; unknown or null values hide it with INVISIBLE,
        // keeping its space.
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
        // A null base URL loads the HTML string as-is in UTF-8, with no page address for relative
        // links.
        webView.loadDataWithBaseURL(null, model.getExamLabHtml(), "text/html", "utf-8", null);

    }

    /**
     * EventBus calls this method for each posted ChangeHospitalEvent while the fragment is
     * registered, and it reloads the report with the loading dialog.
     */
    public void onEvent(ChangeHospitalEvent e){
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering once the view is gone stops events from reloading into views that no
        // longer belong to a live layout.
        EventBus.getDefault().unregister(this);
    }
}
