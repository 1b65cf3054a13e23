/*
 * Shows the detail of one expert consultation order, opened with the order id passed as an extra.
 * initView fetches the detail once, and on success showData2View fills the doctor header, order
 * fields, state-dependent tips and buttons, and the activity list from mResponse. The visit-record
 * button opens the doctor chat from the loaded detail. The pay button opens ConfirmOrderActivity
 * for a result, and a successful result carries the doctor and order fields needed to open that
 * chat straight away. mResponse starts as an empty Response, so the click handlers can call its
 * getters before the request returns.
 */
package com.jalnerex.ehealth.user.ui.personal.myOrder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.OrderExpertVisitsData;
import com.jalnerex.ehealth.user.bean.ActivityBean;
import com.jalnerex.ehealth.user.helper.XmppAccountHelper;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams;

import java.util.List;

/**
 * 专家问诊订单详情页
 */

public class ExpertVisitsOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key that startCurrentAct writes and initView reads, so the two must stay in step.
     */
    private final static String KEY_ORDER_ID = "orderId";

    /**
     * Passed to ConfirmOrderActivity and matched in onActivityResult to recognise the payment
     * result.
     */
    public static final int REQUEST_CODE_PAY_ORDER = 0x4321;

    public static void startCurrentAct(Activity activity, String orderId) {
        Intent intent = new Intent(activity, ExpertVisitsOrderDetailActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        activity.startActivity(intent);
    }

    ImageView ivDoctorPhoto;

    /**
     * 医生名称
     */
    TextView tvDoctorName;

    /**
     * 中部提示
     */
    TextView tvTips;

    /**
     * 订单金额
     */
    TextView tvAllMoney;

    /**
     * 订单号
     */
    TextView tvOrderNum;

    /**
     * 下单时间
     */
    TextView tvOrderTime;

    /**
     * 订单状态
     */
    TextView tvOrderStatus;

    /**
     * 科室
     */
    TextView tvWorkingDepartment;

    /**
     * 医院
     */
    TextView tvAddress;

    /**
     * 服务项目
     */
    TextView tvServer;

    /**
     * 问诊记录
     */
    TextView tvVisitRecord;

    /**
     * 订单关闭原因
     */
    TextView tvClosedReason;

    /**
     * 支付按钮
     */
    TextView tvPay;

    /**
     * 活动布局
     */
    LinearLayout llActivitiesList;

    TextView tvLine;
    LinearLayout llRoot;

    /**
     * 订单id
     */
    private String mOrderID;

    /**
     * Replaced by each parsed response, success or not; the starting empty instance keeps the
     * field non-null for onClick.
     */
    private OrderExpertVisitsData.Response mResponse = new OrderExpertVisitsData.Response();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_expert_order_detail);
        setTitle("订单详情");
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        ivDoctorPhoto = findViewById(R.id.iv_doctor_photo);
        tvDoctorName = findViewById(R.id.tv_doctor_name);
        tvAllMoney = findViewById(R.id.tv_all_money);
        tvOrderNum = findViewById(R.id.tv_order_num);
        tvOrderTime = findViewById(R.id.tv_order_time);
        tvOrderStatus = findViewById(R.id.tv_order_status);
        tvWorkingDepartment = findViewById(R.id.tv_working_department);
        tvAddress = findViewById(R.id.tv_address);
        llRoot = findViewById(R.id.ll_root);
        tvTips = findViewById(R.id.tv_tips);
        tvServer = findViewById(R.id.tv_server);
        tvVisitRecord = findViewById(R.id.tv_visit_record);
        tvPay = findViewById(R.id.tv_pay);
        tvClosedReason = findViewById(R.id.tv_closed_reason);
        tvLine = findViewById(R.id.tv_line);
        llActivitiesList = findViewById(R.id.ll_activity_list);
    }

    @Override
    protected void initView() {
        // When there is no extra, mOrderID stays null and the request is still sent with that null
        // id.
        if (getIntent() != null) {
            mOrderID = getIntent().getStringExtra(KEY_ORDER_ID);
        }
        getOrderMessage();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_pay).setOnClickListener(this);
        findViewById(R.id.tv_visit_record).setOnClickListener(this);
    }

    /**
     * 更新界面
     */
    private void showData2View() {
        PhotoGlideUtil.loadCirclePatientAvatar(mBaseActivity, mResponse.getDoctorImageUrl(), ivDoctorPhoto);
        tvOrderNum.setText(String.format("订单号：%s", mResponse.getFOrderBillNo()));
        tvOrderTime.setText(String.format("下单时间：%s", mResponse.getOrderDate()));
        tvOrderStatus.setText(String.format("订单状态：%s", mResponse.getOrderStateName()));
        tvDoctorName.setText(mResponse.getDoctorName());
        tvServer.setText(mResponse.getOrderTypeName());
        tvWorkingDepartment.setText(mResponse.getWorkingDepartment());
        tvAddress.setText(mResponse.getHospitalName());
        tvAllMoney.setText(String.format("计：%s", StringUtils.handleMoney(mResponse.getFAllMoney())));
        // The closed-reason line is only ever made visible here, never hidden, so without a reason
        // it keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(mResponse.getFCloseOrderReason())) {
            tvClosedReason.setText("关闭原因：" + mResponse.getFCloseOrderReason());
            tvClosedReason.setVisibility(View.VISIBLE);
        }
        // State "1" shows the 30-minute auto-close notice; state "6" sets the 48-hour text but
        // keeps it hidden; every other state hides the tip.
        if ("1".equals(mResponse.getOrderState())) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText("30分钟后未支付，将自动关闭订单。");
        } else if ("6".equals(mResponse.getOrderState())) {
            tvTips.setVisibility(View.GONE);
            tvTips.setText("48小时后未结束问诊，将自动完成服务");
        } else {
            tvTips.setVisibility(View.GONE);
        }
        // 订单状态为6或7时展示问诊记录按钮
        if ("6".equals(mResponse.getOrderState()) || "7".equals(mResponse.getOrderState())) {
            tvVisitRecord.setVisibility(View.VISIBLE);
        } else {
            tvVisitRecord.setVisibility(View.GONE);
        }
        // 待付款状态显示立即支付按钮
        if ("1".equals(mResponse.getOrderState())) {
            tvPay.setVisibility(View.VISIBLE);
        } else {
            tvPay.setVisibility(View.GONE);
        }
        // Inflates one row per activity, with its name and handled money, and appends it to
        // whatever llActivitiesList already holds.
        List<ActivityBean> listActivity = mResponse.listActivity;
        if (listActivity != null && listActivity.size() > 0) {
            ActivityBean bean;
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < listActivity.size(); i++) {
                bean = listActivity.get(i);
                // Inflated with attachToRoot false so the row takes layout params from the list,
                // then added with addView.
                View view = inflater.inflate(R.layout.layout_activity_drug, llActivitiesList, false);
                TextView tvName = view.findViewById(R.id.tv_activity_name_drug);
                TextView tvPrice = view.findViewById(R.id.tv_activity_price_drug);
                llActivitiesList.addView(view);
                tvName.setText(bean.getActivityName());
                tvPrice.setText(StringUtils.handleMoney(bean.getFMoney()));
            }
        }
    }

    /**
     * 获取订单详情
     */
    private void getOrderMessage() {
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, true);
        String orderUrl = "/ehealth.portalapi/api/OrderPay/GetVisitOrderDetail";
        utils.httpPost(orderUrl, new OrderExpertVisitsData(mOrderID));
        utils.setOnResultListener((isSuccess, responseString, object1) -> {
            if (isSuccess) {
                // Each parsed response replaces mResponse, even when the server rejects the
                // request, so later clicks read the rejected response's fields.
                mResponse = CoreGsonUtil.json2bean(responseString, OrderExpertVisitsData.Response.class);
                if (mResponse.isOkResult()) {
                    llRoot.setVisibility(View.VISIBLE);
                    showData2View();
                } else {
                    llRoot.setVisibility(View.GONE);
                    showShortToast(mResponse.getReason());
                }
            } else {
                llRoot.setVisibility(View.GONE);
                // On a network failure, responseString itself is shown as the toast text.
                showShortToast(responseString);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the chat at the doctor's account built from the doctor id, passing the order's
            // doctor name, avatar, id, visit type and state.
            case R.id.tv_visit_record: { // 问诊记录
                ChatParams params = new ChatParams(mResponse.getDoctorName(), mResponse.getDoctorImageUrl(),
                        mOrderID, mResponse.getVisitType(), mResponse.getOrderState());
                String doctorAccount = XmppAccountHelper.getDoctorAccount(mResponse.getDoctorId());
                ChatActivity.startAction(this, Uri.parse(doctorAccount), params);
                break;
            }
            case R.id.tv_pay:
                // The fixed "1" and the doctor fields go to ConfirmOrderActivity;
                // REQUEST_CODE_PAY_ORDER routes its outcome back to onActivityResult.
                ConfirmOrderActivity.startCurrentAct(this, mResponse.getFAllMoney(), mOrderID,
                        "1", mResponse.getDoctorId(), mResponse.getDoctorName(), mResponse.getDoctorImageUrl(), REQUEST_CODE_PAY_ORDER);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one with no data does nothing; the detail is not reloaded.
        if (Activity.RESULT_OK != resultCode || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PAY_ORDER:
                // Every chat parameter here comes from the result's extras rather than from
                // mResponse, so the chat opens with what the payment screen returned, not with the
                // values loaded before payment.
                String orderId = data.getStringExtra("orderId");
                String doctorId = data.getStringExtra("doctorId");
                String doctorName = data.getStringExtra("doctorName");
                String doctorPhotoUrl = data.getStringExtra("doctorAvatar");
                String orderType = data.getStringExtra("orderType");
                String orderStatus = data.getStringExtra("orderStatus");

                // 跳转到问诊聊天
                ChatParams params = new ChatParams(doctorName, doctorPhotoUrl, orderId, orderType, orderStatus);
                String doctorAccount = XmppAccountHelper.getDoctorAccount(doctorId);
                ChatActivity.startAction(this, Uri.parse(doctorAccount), params);
                break;
        }
    }
}
