/*
 * Lets a patient rate a doctor for one order and add a comment, then submits it. The order and
 * doctor ids arrive as intent extras through startCurrentAct and are saved and restored when the
 * activity is recreated. The doctor's card is fetched on start and shown once it loads. The
 * checked radio button's tag becomes the rating, and only the rating "1" may be sent with an empty
 * comment. A successful submit sets RESULT_OK, posts a completion event, opens the doctor's detail
 * screen and finishes.
 */
package com.jalnerex.ehealth.user.ui.personal.myVisits;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.http.http.AbstractNetWorkOperationObserver;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.widget.WordLimitEditText;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetExpertDetail;
import com.jalnerex.ehealth.user.apiBean.SendEvaluationData;
import com.jalnerex.ehealth.user.events.EvaluateDoctorCompletedEvent;
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi;
import com.jalnerex.ehealth.user.ui.doctorService.ExpertDetailActivity;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

public class SendEvaluationActivity extends BaseActivity {

    WordLimitEditText etEvaluation;
    RadioGroup rgEvaluation;
    LinearLayout llRootView;
    ImageView ivDoctorPhoto;
    TextView tvDoctorName;
    TextView tvAddress;
    TextView tvWorkingDepartment;

    /**
     * Tag string of the checked radio button; it is set only by the RadioGroup listener.
     */
    private String mRated;//评价等级;
    private String mOrderId;//订单ID;
    private String mDoctorId;//医生ID;


    /**
     * 跳转至 发送评论界面
     */
    public static void startCurrentAct(Activity activity, String orderId, String doctorId, int requestCode) {
        // Started for a result, so the caller's requestCode receives RESULT_OK after a successful
        // submit.
        Intent intent = new Intent(activity, SendEvaluationActivity.class);
        intent.putExtra(KET_ORDER_ID, orderId);
        intent.putExtra(KET_DOCTOR_ID, doctorId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 数据key
     */
    private static final String KET_ORDER_ID = "order_id";
    private static final String KET_DOCTOR_ID = "doctor_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A fresh start has no saved state, so the intent extras are read instead; both bundles
        // hold the ids under the same keys. The ids are read before super.onCreate so they are
        // already set when it runs.
        if (null == savedInstanceState) savedInstanceState = getIntent().getExtras();
        mOrderId = savedInstanceState.getString(KET_ORDER_ID);
        mDoctorId = savedInstanceState.getString(KET_DOCTOR_ID);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_send_evaluation);
        setTitle("评价");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the ids under the same keys onCreate reads, so a recreated activity gets them
        // back.
        outState.putString(KET_ORDER_ID, mOrderId);
        outState.putString(KET_DOCTOR_ID, mDoctorId);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        rgEvaluation = findViewById(R.id.rg_evaluation);
        etEvaluation = findViewById(R.id.et_evaluation);
        llRootView = findViewById(R.id.ll_root_view);
        ivDoctorPhoto = findViewById(R.id.iv_doctor_photo);
        tvDoctorName = findViewById(R.id.tv_doctor_name);
        tvWorkingDepartment = findViewById(R.id.tv_working_department);
        tvAddress = findViewById(R.id.tv_address);
        findViewById(R.id.btn_save).setOnClickListener(v -> onViewClicked());
    }

    @Override
    protected void initView() {
        getDoctorInfo();
    }

    @Override
    protected void initListener() {
        // The rating is the tag of the checked button's view, turned into a string;
        // sendEvaluationActive treats "1" as the rating that needs no comment.
        rgEvaluation.setOnCheckedChangeListener((radioGroup, i) ->
                mRated = findViewById(radioGroup.getCheckedRadioButtonId()).getTag().toString());
        // Checked after the listener is attached, so this change to the good option sets mRated
        // through the listener.
        rgEvaluation.check(R.id.rb_evaluation_good);
    }

    /**
     * 评价
     */
    private void sendEvaluationActive() {
        // Content is trimmed first, so a comment of only spaces counts as empty. A null mRated
        // also fails the "1" test and so needs content.
        String content = etEvaluation.getText().trim();
        //非好评，必须填写原因
        if (!"1".equals(mRated) && TextUtils.isEmpty(content)) {
            showShortToast("请输入评价内容");
            return;
        }

        //评价
        NetWorkOperationUtil.getApi(AspApi.class)
                .commitEvaluationContent(new SendEvaluationData(mOrderId, mRated, content, mDoctorId))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<BaseAspResp>(mRxLifeManager) {
                    @Override
                    public void onResponse(boolean isOk, BaseAspResp result, String errorMsg, Disposable d) {
                        // The result is set before finish so the caller receives it, and the event
                        // carries the same order and doctor ids that were submitted.
                        if (isOk) {
                            setResult(RESULT_OK);
                            EventBus.getDefault().post(new EvaluateDoctorCompletedEvent(mOrderId, mDoctorId));

                            ExpertDetailActivity.expertInquiry(SendEvaluationActivity.this, mDoctorId, -1);
                            finish();
                        } else {
                            // On failure the screen stays open with the comment in place, so it
                            // can be sent again.
                            showShortToast(errorMsg);
                        }
                    }
                });
    }

    /**
     * 获取医生信息:
     */
    private void getDoctorInfo() {
        // Posts the doctor id to the expert detail endpoint. On transport success the body in msg
        // is parsed, and a result that is not OK shows its reason; on failure msg itself is shown
        // as the error.
        AsyncHttpClientUtils httpClient = new AsyncHttpClientUtils(this, true);
        httpClient.httpPost("/ehealth.portalapi/api/Visit/GetExpertDetail", new GetExpertDetail(mDoctorId));
        httpClient.setOnResultListener((isSuccess, msg, result) -> {
            if (isSuccess) {
                GetExpertDetail.Response response = CoreGsonUtil.json2bean(msg, GetExpertDetail.Response.class);
                if (response.isOkResult()) {
                    showDoctorInfo(response);
                } else {
                    showShortToast(response.getReason());
                }
            } else {
                showShortToast(msg);
            }
        });
    }

    /**
     * 加载医生信息:
     */
    private void showDoctorInfo(GetExpertDetail.Response response) {
        // The root view is made visible only here, once the doctor's details have loaded.
        llRootView.setVisibility(View.VISIBLE);
        PhotoGlideUtil.loadCirclePatientAvatar(mBaseActivity, response.DoctorImageUrl, ivDoctorPhoto);
        tvDoctorName.setText(response.DoctorName);
        // Joins major and occupation with " | ", so "A" and "B" show as "A | B".
        tvWorkingDepartment.setText(String.format("%s | %s", response.Major, response.Occupation));
        tvAddress.setText(response.HospitalName);
    }

    /**
     * 评价
     */
    public void onViewClicked() {
        sendEvaluationActive();
    }

}
