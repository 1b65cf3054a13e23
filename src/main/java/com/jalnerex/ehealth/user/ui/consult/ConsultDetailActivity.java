/*
 * Shows the read-only detail of one consultation record picked from the list screen. toDetail puts
 * a MyConsultListResp.DataBean into the launch Intent under TAG_DATA, and onCreate reads it back
 * into mDataBean. initViewIds binds the layout's views, and initView then fills each one from that
 * bean.
 */
package com.jalnerex.ehealth.user.ui.consult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.MyConsultListResp;

public class ConsultDetailActivity extends BaseActivity {

    private static final String TAG_DATA = "TAG_DATA";

    private MyConsultListResp.DataBean mDataBean;

    ImageView ivAvatar;
    TextView  tvTeamName;
    TextView  tvHospitalAndDepartments;
    TextView  tvPrimaryDiagnosis;
    TextView  tvHandleSuggestLabel;
    TextView  tvHandleSuggest;
    TextView  tvPatientInfo;
    TextView  tvMainSuitLabel;
    TextView  tvMainSuit;
    TextView  tvPriceLabel;
    TextView  tvPrice;
    TextView  tvConsultTime;

    /**
     * Callers pass the tapped list item, and onCreate reads it back with getSerializableExtra
     * under the same TAG_DATA key.
     */
    public static void toDetail(final Activity activity, final MyConsultListResp.DataBean data) {
        Intent intent = new Intent(activity, ConsultDetailActivity.class);
        intent.putExtra(TAG_DATA, data);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bean is read first because initView dereferences mDataBean with no null check, so a
        // launch without this extra leaves it null.
        mDataBean = (MyConsultListResp.DataBean) getIntent().getSerializableExtra(TAG_DATA);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_consult_detail);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        ivAvatar = findViewById(R.id.iv_doctor_avatar);
        tvTeamName = findViewById(R.id.tv_team_name);
        tvHospitalAndDepartments = findViewById(R.id.tv_hospital_and_departments);
        tvPrimaryDiagnosis = findViewById(R.id.tv_primary_diagnosis);
        tvHandleSuggestLabel = findViewById(R.id.tv_handle_suggest_label);
        tvHandleSuggest = findViewById(R.id.tv_handle_suggest);
        tvPatientInfo = findViewById(R.id.tv_patient_info);
        tvMainSuitLabel = findViewById(R.id.tv_main_suit_label);
        tvMainSuit = findViewById(R.id.tv_main_suit);
        tvPriceLabel = findViewById(R.id.tv_price_label);
        tvPrice = findViewById(R.id.tv_price);
        tvConsultTime = findViewById(R.id.tv_consult_time);
    }

    @Override
    protected void initView() {
        super.initView();
        PhotoGlideUtil.loadCircleImage(mBaseActivity, mDataBean.getHeadIconUrl(), R.drawable.avatar_server_team, ivAvatar);
        tvTeamName.setText(mDataBean.getTeamName());

        // Hospital and department are joined with two spaces, and because this is string
        // concatenation a null part shows as the text "null".
        tvHospitalAndDepartments.setText(String.valueOf(mDataBean.getHospitalName() + "  " + mDataBean.getDeptName()));
        tvPrimaryDiagnosis.setText(String.valueOf("初步诊断：" + mDataBean.getTentativeDiagnosis()));
        tvHandleSuggest.setText(mDataBean.getTreatmentSuggestion());
        // For sex "M" and age 30 this builds 会诊用户：name（男 30）. Any other sex value, null included,
        // is shown as 女.
        tvPatientInfo.setText(String.valueOf("会诊用户：" + mDataBean.getUserName()
                + "（" + ("M".equals(mDataBean.getUserSex()) ? "男" : "女") + " " + mDataBean.getUserAge() + "）"));
        tvMainSuit.setText(mDataBean.getChiefComplaint());
        tvPrice.setText(StringUtils.handleMoney(mDataBean.getFee()));
        tvConsultTime.setText(String.valueOf("申请时间：" + mDataBean.getUpdatedTime()));
    }
}
