/*
 * Shows one health manager and lets the user buy a consult with them. onCreate reads the extras
 * and sets up the buy button with the price, then starts a request for the doctor card. That
 * request's callback fills the views and also stores the name and avatar that buy() passes on.
 * buy() checks the login and the operate check before opening ConfirmOrderActivity with
 * FreeAskActivity.REQUEST_CODE_PAY. onActivityResult waits for that same code to open the chat.
 */
package com.jalnerex.ehealth.user.ui.healthRecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.bumptech.glide.Glide;
import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetDoctorSimpleInfo;
import com.jalnerex.ehealth.user.enums.OrderTypeEnum;
import com.jalnerex.ehealth.user.helper.XmppAccountHelper;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.ui.home.LoginUiUpgradeActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.ConfirmOrderActivity;
import com.jalnerex.ehealth.user.utils.OperateJudgeUtil;
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams;

/**
 * 健康管理师详情: opened from FreeAskActivity for a health manager. Shows the manager's card
 * (GetDoctorInfo) and the consult price; "购买" goes through ConfirmOrderActivity (order type "2",
 * as the doctor list does), and a paid order opens the chat with the manager.
 */
public class FreeAskDetailActivity extends BaseActivity {

    /**
     * Extra keys shared by startAction and onCreate. Both sides must use the same strings.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_DOCTOR_ID = "doctorId";
    private static final String KEY_PRICE = "price";

    private OrderTypeEnum mType;
    private String mDoctorId;
    private String mPrice;
    /**
     * These start as "" and stay "" until the doctor info request succeeds. A purchase made before
     * that passes empty name and avatar values on.
     */
    private String mDoctorName = "";
    private String mDoctorAvatar = "";

    private ImageView ivDoctorAvatar;
    private TextView tvDoctorName;
    private TextView tvDoctorOccupation;
    private TextView tvDoctorHospital;
    private TextView tvDoctorDepartment;
    private TextView tvDoctorAsk;

    /**
     * Starts this page with the order type (sent as a Serializable extra), the doctor id and the
     * price. The Context is used as given, so a non-Activity context would need
     * FLAG_ACTIVITY_NEW_TASK, which is not added here.
     */
    public static void startAction(OrderTypeEnum type, String doctorId, String price, Context context) {
        Intent intent = new Intent(context, FreeAskDetailActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_DOCTOR_ID, doctorId);
        intent.putExtra(KEY_PRICE, price);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_ask_detail);
        setTitle("健康管理师");

        // The type is read back through getSerializableExtra and cast, because startAction put it
        // in as a Serializable.
        mType = (OrderTypeEnum) getIntent().getSerializableExtra(KEY_TYPE);
        mDoctorId = getIntent().getStringExtra(KEY_DOCTOR_ID);
        mPrice = getIntent().getStringExtra(KEY_PRICE);

        ivDoctorAvatar = findViewById(R.id.iv_doctor_avatar);
        tvDoctorName = findViewById(R.id.tv_doctor_name);
        tvDoctorOccupation = findViewById(R.id.tv_doctor_occupation);
        tvDoctorHospital = findViewById(R.id.tv_doctor_hospital);
        tvDoctorDepartment = findViewById(R.id.tv_doctor_department);
        tvDoctorAsk = findViewById(R.id.tv_doctor_ask);

        // A null or empty price is shown as 0, so the button reads "购买 ￥0". A price of "30" shows
        // as "购买 ￥30".
        tvDoctorAsk.setText("购买 ￥" + (TextUtils.isEmpty(mPrice) ? "0" : mPrice));
        tvDoctorAsk.setOnClickListener(v -> buy());

        getDoctorInfo();
    }

    private void getDoctorInfo() {
        AsyncHttpClientUtils client = new AsyncHttpClientUtils(this, true);
        client.setOnResultListener((success, json, result) -> {
            // The reply can arrive after the page is closed. Stopping here keeps the callback off
            // dead views, and keeps it from calling Glide.with on a destroyed activity, which
            // throws.
            if (isDestroyed()) {
                return;
            }
            if (!success) {
                // On failure the json argument is treated as the error text, with a fixed message
                // used when it is empty.
                showShortToast(TextUtils.isEmpty(json) ? "获取医生信息失败" : json);
                return;
            }
            GetDoctorSimpleInfo.Response response = CoreGsonUtil.json2bean(json, GetDoctorSimpleInfo.Response.class);
            // A body that cannot be parsed gives a null response and the generic message. A parsed
            // but rejected reply shows the server's reason instead.
            if (response == null || !response.isOkResult()) {
                showShortToast(response == null ? "获取医生信息失败" : response.getReason());
                return;
            }
            // Null values are turned into "" so that buy() and the avatar check below never see
            // null.
            mDoctorName = response.getEmployeeName() == null ? "" : response.getEmployeeName();
            mDoctorAvatar = response.getImageUrl() == null ? "" : response.getImageUrl();
            tvDoctorName.setText(mDoctorName);
            tvDoctorOccupation.setText(response.getOccupation());
            // Uses the hospital name when there is one, and falls back to the clinic name
            // otherwise.
            tvDoctorHospital.setText(TextUtils.isEmpty(response.getHospitalName())
                    ? response.getClinicName() : response.getHospitalName());
            tvDoctorDepartment.setText(response.getDepartmentName());
            // The avatar is loaded only when there is a URL, so an empty one leaves the layout's
            // default image in place.
            if (!TextUtils.isEmpty(mDoctorAvatar)) {
                Glide.with(this).load(mDoctorAvatar).into(ivDoctorAvatar);
            }
        });
        // Posts the doctor id with the clinic and portal ids from preferences. A missing
        // preference is sent as "".
        client.httpPost(GetDoctorSimpleInfo.ADDRESS, new GetDoctorSimpleInfo(mDoctorId,
                SharedPreferenceUtil.getString("CLINIC_ID", ""), SharedPreferenceUtil.getString("PORTAL_ID", "")));
    }

    private void buy() {
        // A guest is sent to the login page, tagged with this page's simple class name as "from".
        // No order is started, so the user has to tap buy again after logging in.
        if (!SharedPreferenceUtil.isLogin()) {
            Intent intent = new Intent(this, LoginUiUpgradeActivity.class);
            intent.putExtra("from", getClass().getSimpleName());
            startActivity(intent);
            return;
        }
        // The purchase stops quietly here when OperateJudgeUtil.canOpen returns false.
        if (!OperateJudgeUtil.canOpen(this)) {
            return;
        }
        // Uses FreeAskActivity's request code so that onActivityResult below recognizes the reply.
        // "2" is the order type and the second argument is passed as "".
        ConfirmOrderActivity.startCurrentAct(this, mPrice, "", "2", mDoctorId, mDoctorName,
                mDoctorAvatar, FreeAskActivity.REQUEST_CODE_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to this page's own pay request, with data attached, leads on to
        // the chat. Any other result leaves the page open.
        if (Activity.RESULT_OK == resultCode && FreeAskActivity.REQUEST_CODE_PAY == requestCode && data != null) {
            // Same hand-over as FreeAskActivity: a paid consult opens the chat with the manager.
            String payoutId = data.getStringExtra("orderId");
            String aimId = data.getStringExtra("doctorId");
            String doctorName = data.getStringExtra("doctorName");
            String doctorThumb = data.getStringExtra("doctorAvatar");
            String orderType = data.getStringExtra("orderType");
            // The chat address comes from the doctor id in the result, not from mDoctorId, and is
            // built into a Uri by XmppAccountHelper.
            ChatActivity.startAction(this, Uri.parse(XmppAccountHelper.getDoctorAccount(aimId)),
                    new ChatParams(doctorName, doctorThumb, payoutId, orderType, "6"));
            // Closing this page means that going back from the chat skips the purchase screen.
            finish();
        }
    }
}
