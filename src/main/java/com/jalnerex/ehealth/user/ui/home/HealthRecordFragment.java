/*
 * Health-record tab that routes eight menu rows to their screens. The health calendar opens for
 * anyone. Every other row first needs a stored login, which otherwise opens the login screen. It
 * then needs OperateJudgeUtil.canOpen to return true before the target screen starts. The interest
 * self-check row opens a web page built from the stored token and portal id.
 */
package com.jalnerex.ehealth.user.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnerex.ehealth.commonlib.base.BaseFragment;
import com.jalnerex.ehealth.commonlib.equipExam.DeviceSelfHelpDetectionActivity;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.ui.WebViewLoadActivity;
import com.jalnerex.ehealth.user.ui.healthCalander.HealthCalanderActivity;
import com.jalnerex.ehealth.user.ui.healthRecord.FollowupActivity;
import com.jalnerex.ehealth.user.ui.healthRecord.HealthInterveneActivity;
import com.jalnerex.ehealth.user.ui.healthRecord.InspectReportActivity;
import com.jalnerex.ehealth.user.ui.healthRecord.MedicalRecordActivity;
import com.jalnerex.ehealth.user.ui.personal.PersonMedicalHistoryActivity;
import com.jalnerex.ehealth.user.utils.OperateJudgeUtil;

/**
 * 健康档案
 */

public class HealthRecordFragment extends BaseFragment {

    ImageView btnBack;
    TextView tvTitle;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the rows get their listeners in
        // initViewIds.
        return inflater.inflate(R.layout.fragment_health_record, container, false);
    }


    @Override
    public void initViewIds(View view) {
        super.initViewIds(view);

        btnBack = (ImageView) view.findViewById(R.id.btnBack);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);


        // All eight rows share onViewClicked, which picks the target by view id.
        view.findViewById(R.id.llHealthIntervene).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.llCheckSelf).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.llHealthCalendar).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.llFunnyCheckSelf).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.llPersonalMedicalHistory).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.llFollowRecord).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.llCheckRecord).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.llPatientRecord).setOnClickListener(v -> onViewClicked(v));
    }


    @Override
    protected void initView() {
        tvTitle.setText("健康档案");
        btnBack.setVisibility(View.GONE);
    }


    private void gotoLogin() {
        Intent intent = new Intent(getActivity(), LoginUiUpgradeActivity.class);
        // The login screen gets a "from" extra holding MainActivity's simple class name.
        intent.putExtra("from", MainActivity.class.getSimpleName());
        getActivity().startActivity(intent);
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The calendar is handled before the login check and returns early, so it is the only
            // row that opens without logging in.
            case R.id.llHealthCalendar:
                startActivity(new Intent(getActivity(), HealthCalanderActivity.class));

                return;
        }


        // Every other row needs a login; without one the login screen opens and nothing else
        // happens here.
        if (!SharedPreferenceUtil.isLogin()) {
            gotoLogin();
            return;
        }

        // When canOpen returns false, nothing more happens in this fragment.
        if (!OperateJudgeUtil.canOpen(getActivity())) {
            return;
        }

        switch (view.getId()) {
            case R.id.llHealthIntervene:
                startActivity(new Intent(getActivity(), HealthInterveneActivity.class));
                break;

            case R.id.llCheckSelf:
                DeviceSelfHelpDetectionActivity.startAction(getActivity(), getString(R.string.not_bound_device_tip));
                break;


            case R.id.llFunnyCheckSelf: {
                // A missing token defaults to "guest", and the check below also turns a stored
                // empty token into "guest". The portal id defaults to an empty string.
                String token = SharedPreferenceUtil.getString("TOKEN", "guest");
                String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");

                String str = "https://h5.example/h5app/interestIndex?token=%s&portalId=%s";

                // The two %s slots are filled in order with the values unencoded. For example,
                // token "abc" and portal "p1" give ...?token=abc&portalId=p1.
                String url = String.format(str,
                        TextUtils.isEmpty(token) ? "guest" : token, portalId);

                // Opens the page with an empty title and the white color resource.
                WebViewLoadActivity.startCurrentAct(mBaseActivity, "", url, android.R.color.white);
                break;
            }

            case R.id.llPersonalMedicalHistory:
                startActivity(new Intent(getActivity(), PersonMedicalHistoryActivity.class));
                break;

            case R.id.llFollowRecord:
                startActivity(new Intent(getActivity(), FollowupActivity.class));
                break;

            case R.id.llCheckRecord:
                startActivity(new Intent(getActivity(), InspectReportActivity.class));
                break;

            case R.id.llPatientRecord:
                MedicalRecordActivity.startAction(getActivity(), 1);
                break;
        }

    }

}
