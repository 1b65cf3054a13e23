/*
 * Shows one appointment order, identified by the id passed in the launch intent, and lets the user
 * cancel it. initView calls getReserveDetail, which requests the order and hands the first
 * returned record to showLayout. showLayout fills the views, keeps the status in mStatus and makes
 * the content layout visible. A tap on the cancel text goes through onViewClicked, a confirmation
 * dialog and then cancelReserve, which sends the stored id, the status and the locally saved name.
 * On success it posts a list-refresh event, reopens this screen for the same id and finishes the
 * current instance.
 */
package com.jalnerex.ehealth.user.ui.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.events.UpdateReserveOrderListEvent;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.CancelReserveReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetReserveOrderInfoReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.ReserveOrderInfoResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ReserveDetailActivity extends BaseActivity {

    /**
     * Intent extra key shared by startAction and onCreate for the order id.
     */
    private static final String KEY_ORDER_ID = "orderId";
    TextView       tvCancelReserve;
    ImageView      ivReserveStatus;
    TextView       tvReserveStatus;
    TextView       tvReservePatientName;
    TextView       tvReserveTime;
    ImageView      ivDoctorAvatar;
    TextView       tvDoctorName;
    TextView       tvReserveDoctorDetail;
    TextView       tvReserveHospital;
    TextView       tvReserveOrderNum;
    TextView       tvReserveOrderDate;
    ScrollView     svReserveDetail;
    RelativeLayout rlReserve;
    /**
     * Order id read from the launch intent; sent with both the detail request and the cancel
     * request.
     */
    private String mId;

    /**
     * Launches the screen for one order; the id becomes mId in the new instance.
     */
    public static void startAction(Activity activity, String id) {
        Intent intent = new Intent(activity, ReserveDetailActivity.class);
        intent.putExtra(KEY_ORDER_ID, id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The id is read before super.onCreate so mId is already set when base-class setup runs.
        mId = getIntent().getStringExtra(KEY_ORDER_ID);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reserve_detail);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        tvCancelReserve = findViewById(R.id.tvCancelReserve);
        ivReserveStatus = findViewById(R.id.ivReserveStatus);
        tvReserveStatus = findViewById(R.id.tvReserveStatus);
        tvReservePatientName = findViewById(R.id.tvReservePatientName);
        tvReserveTime = findViewById(R.id.tvReserveTime);
        ivDoctorAvatar = findViewById(R.id.ivDoctorAvatar);
        tvDoctorName = findViewById(cn.sytalor.smartmedical.R.id.tvDoctorName);
        tvReserveDoctorDetail = findViewById(R.id.tvReserveDoctorDetail);
        tvReserveHospital = findViewById(R.id.tvReserveHospital);
        tvReserveOrderNum = findViewById(R.id.tvReserveOrderNum);
        tvReserveOrderDate = findViewById(R.id.tvReserveOrderDate);
        svReserveDetail = findViewById(R.id.svReserveDetail);
        rlReserve = findViewById(R.id.rlReserveDetail);
        // The cancel text is looked up again by id here; each tap goes through onViewClicked,
        // which ignores it while a cancel request is running.
        findViewById(R.id.tvCancelReserve).setOnClickListener(view -> onViewClicked());
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("预约详情");
        getReserveDetail();
    }

    /**
     * Requests the order by mId; the loading dialog opened here is hidden again in doFinal.
     */
    private void getReserveDetail() {
        showLoading();
        GetReserveOrderInfoReq req = new GetReserveOrderInfoReq();
        req.getBody().setOrderId(mId);
        NetWorkOperationUtil.getApi(JavaApi.class).getReserveInfo(req)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<ReserveOrderInfoResp>(mRxLifeManager) {
                    @Override
                    public void doFinal() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(ReserveOrderInfoResp t) throws Exception {
                        final List<ReserveOrderInfoResp.DataBean> data = t.getData();
                        // Only the first record is shown when several come back; an empty or null
                        // list leaves rlReserve untouched and only shows a toast.
                        if (data != null && data.size() > 0) {
                            final ReserveOrderInfoResp.DataBean dataBean = data.get(0);
                            showLayout(dataBean);
                        } else {
                            showShortToast("预约订单不存在");
                        }
                    }

                    @Override
                    public void onCodeError(ReserveOrderInfoResp errorT) throws Exception {
                        // Server-side rejection: the reason from the response is shown as a toast
                        // and the layout is not filled.
                        showShortToast(errorT.obtainReason());
                    }
                });
    }

    /**
     * Fills each detail view from one record and only at the end makes rlReserve visible, so
     * content appears only after data has arrived.
     */
    private void showLayout(ReserveOrderInfoResp.DataBean dataBean) {
        // Kept for cancelReserve, which sends this status back with the cancel request.
        mStatus = dataBean.getOrderstatusorderstatus();
        //1预约中 2预约成功 3已报到 4作废 5退号
        switch (dataBean.getOrderstatusorderstatus()) {
            case "1":
                ivReserveStatus.setImageResource(R.drawable.icon_reserve_time_yellow);
                tvReserveStatus.setText("预约中");
                // The cancel text is made visible only for statuses 1 and 2; for 3, 4, 5 or any
                // other value its visibility stays as the layout sets it.
                tvCancelReserve.setVisibility(View.VISIBLE);
                break;
            case "2":
                ivReserveStatus.setImageResource(R.drawable.icon_reserve_success_yellow);
                tvReserveStatus.setText("预约成功");
                tvCancelReserve.setVisibility(View.VISIBLE);
                break;
            case "3":
                ivReserveStatus.setImageResource(R.drawable.icon_reserve_success_yellow);
                tvReserveStatus.setText("已报到");
                break;
            case "4":
                ivReserveStatus.setImageResource(R.drawable.icon_reserve_closed_yellow);
                tvReserveStatus.setText("作废订单");
                break;
            case "5":
                ivReserveStatus.setImageResource(R.drawable.icon_reserve_closed_yellow);
                tvReserveStatus.setText("退订订单");
                break;
        }
        // The patient name comes from the locally saved NAME preference, not from the order
        // record.
        tvReservePatientName.setText(SharedPreferenceUtil.getString("NAME"));
        // Date and half-day label are joined with two spaces, so a PM slot reads as the date, two
        // spaces, then 下午; an unknown interval code leaves only the trailing spaces.
        tvReserveTime.setText(dataBean.getReservesuccesstime() + "  " + getTimeSpace(dataBean.getTimeinterval()));
        tvDoctorName.setText(dataBean.getDoctorname());
        tvReserveDoctorDetail.setText(dataBean.getDeptname() + "/" + dataBean.getDoctortitle());
        tvReserveHospital.setText(dataBean.getHospitalname());
        tvReserveOrderNum.setText(dataBean.getOrderNo());
        tvReserveOrderDate.setText(dataBean.getReservesuccesstime());
        rlReserve.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the half-day code to its label for AM, PM and AL; any other code gives an empty string.
     */
    private String getTimeSpace(String timeinterval) {
        switch (timeinterval) {
            case "AM":
                return "上午";
            case "PM":
                return "下午";
            case "AL":
                return "全天";
        }
        return "";
    }

    /**
     * Asks for confirmation; only the positive button starts cancelReserve, and the other button's
     * handler does nothing.
     */
    private void cancelHint() {
        CustomerDialog cd = new CustomerDialog(this, -1, "操作提示", "是否取消预约订单？", true, true) {
            @Override
            public void positiveBtnClickListener() {
                cancelReserve();
            }

            @Override
            public void navigationBtnClickListener() {
            }
        };
        cd.setPositiveBtnTxt("取消预约");
        cd.setNavigationBtnTxt("不取消了");
        cd.showDialog();
    }

    /**
     * Order status from the last showLayout call; stays empty if the detail request never
     * succeeded.
     */
    private String mStatus = "";

    /**
     * True while a cancel request runs; set before the request and cleared in doFinal, so repeated
     * taps cannot send a second cancel.
     */
    private boolean isCancel = false;

    private void cancelReserve() {
        isCancel = true;
        showLoading();
        // The user cannot dismiss the loading dialog during a cancel, so the screen stays blocked
        // until doFinal.
        mCustomLoadingDialog.setCancelable(false);
        CancelReserveReq cancelReserveReq = new CancelReserveReq(SharedPreferenceUtil.getString("NAME"), mId, mStatus);
        NetWorkOperationUtil.getApi(JavaApi.class).cancelReserve(cancelReserveReq)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<BaseJavaResp>(mRxLifeManager) {
                    @Override
                    public void doFinal() {
                        dismissLoading();
                        isCancel = false;
                    }

                    @Override
                    public void onSuccess(BaseJavaResp t) throws Exception {
                        // Tells any listening order list to reload before this screen is replaced.
                        EventBus.getDefault().post(new UpdateReserveOrderListEvent());
                        showShortToast("取消成功");
                        // A new instance for the same id reloads the order and shows its new
                        // status; finish removes the old instance from the back stack.
                        ReserveDetailActivity.startAction(ReserveDetailActivity.this, mId);
                        finish();
                    }
                });
    }


    /**
     * Click entry point for the cancel text; does nothing while isCancel is set.
     */
    public void onViewClicked() {
        if (isCancel) {
            return;
        }
        cancelHint();
    }
}
