/*
 * Shows one doctor's detail screen, opened through toDetail with an id that initView reads back to
 * request the expert detail by HTTP POST. The listener in getData parses the JSON reply, and
 * fillLayout copies its fields into the views that initViewIds binds. Evaluation, authentication,
 * expand and arrow sections are hidden before the request. Any failure shows a toast and leaves
 * the fields unfilled.
 */
package com.jalnerex.ehealth.user.ui.doctorService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetExpertDetail;
import com.jalnerex.ehealth.user.widget.RoundProgressBar;

public class DepartmentDoctorDetailActivity extends BaseActivity {
    /**
     * The same extra key is written by toDetail and read in initView, so the two must stay in
     * step.
     */
    private static final String KEY_ID="id";
    ImageView ivArrowDoctorItem;
    ImageView ivHead;
    RelativeLayout rlEvaluationRate;
    LinearLayout llEvaluationRate;
    LinearLayout llIdentityAuthentication;
    RoundProgressBar roundPBEvaluation;
    LinearLayout llExpandMore;
    TextView tvEvaluationRate;
    TextView tvHospital;
    TextView tvIntroDoctor;
    TextView tvJobTitle;
    TextView tvName;
    TextView tvSpecDoctor;
    LinearLayout llRoot;

    private String mId;

    /**
     * Starting the screen any other way leaves the id extra absent, so mId is null for the
     * request.
     */
    public static void toDetail(Activity activity, String id) {
        Intent intent = new Intent(activity, DepartmentDoctorDetailActivity.class);
        intent.putExtra(KEY_ID,id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dep_doctor_detail);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        ivHead=findViewById(R.id.iv_doctor_head);
        tvName=findViewById(R.id.tv_name_doctor);
        tvJobTitle=findViewById(R.id.tv_job_title_doctor);
        tvHospital=findViewById(R.id.tv_hospital_doctor);
        llIdentityAuthentication=findViewById(R.id.ll_identity_authentication);
        roundPBEvaluation=findViewById(R.id.roundPB_evaluation);
        tvEvaluationRate=findViewById(R.id.tv_evaluation_rate);
        rlEvaluationRate=findViewById(R.id.rl_evaluation_rate);
        llEvaluationRate=findViewById(R.id.ll_evaluation_rate);
        ivArrowDoctorItem=findViewById(R.id.iv_arrow_doctor_item);
        tvIntroDoctor=findViewById(R.id.tv_intro_doctor);
        tvSpecDoctor=findViewById(R.id.tv_spec_doctor);
        llExpandMore=findViewById(R.id.ll_expand_more);
        llRoot=findViewById(R.id.llRootDepartmentDoctorDetail);
    }

    /**
     * These sections have no data in the detail response, so they are hidden rather than shown
     * empty.
     */
    private void hideUseless(){
        llExpandMore.setVisibility(View.GONE);
        llIdentityAuthentication.setVisibility(View.GONE);
        rlEvaluationRate.setVisibility(View.GONE);
        ivArrowDoctorItem.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        // The id is stored so getData can build the request body from it; the hide and fetch steps
        // use views bound in initViewIds.
        mId=getIntent().getStringExtra(KEY_ID);
        setTitle("医生详情");
        hideUseless();
        getData();
    }

    /**
     * Makes the root container visible only on a successful reply, so a failed request never turns
     * it on here.
     */
    private void fillLayout(GetExpertDetail.Response response){
        PhotoGlideUtil.loadCircleImage(this,response.DoctorImageUrl,R.drawable.btn_general_practice,ivHead);
        tvName.setText(response.DoctorName);
        tvHospital.setText(response.HospitalName);
        // Major "A" and Occupation "B" show as "A|B". A null field is printed as the text "null"
        // by string concatenation.
        tvJobTitle.setText(response.Major+"|"+response.Occupation);
        tvIntroDoctor.setText(response.Profile);
        tvSpecDoctor.setText(response.Profession);
        llRoot.setVisibility(View.VISIBLE);
    }

    private void getData() {
        // Raises both line limits before any text arrives, so the full profile and speciality can
        // be shown.
        tvSpecDoctor.setMaxLines(100);
        tvIntroDoctor.setMaxLines(100);
        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this, true);
        // The callback has two failure paths: transport failure toasts msg, and a parsed reply
        // that is not ok toasts its reason.
        httpClientUtils.setOnResultListener((isSuccess, msg, t) -> {
            if (isSuccess) {
                GetExpertDetail.Response response= CoreGsonUtil.json2bean(msg, GetExpertDetail.Response.class);
                if (response.isOk()) {
                    fillLayout(response);
                } else {
                    showShortToast(response.getReason());
                }
            } else {
                showShortToast(msg);
            }
        });
        httpClientUtils.httpPost("/ehealth.portalapi/api/Visit/GetExpertDetail", new GetExpertDetail(mId));
    }
}
