/*
 * Payment screen for an expert-team inquiry: receives an InquiryBean through the launch extras and
 * keeps it across recreation via saved state. On start it fetches the team price through the Rx
 * JavaApi; a successful reply reveals the content, writes the price into the bean and shows it,
 * with reimbursement and remaining pooled funds fixed at 0.00. The pay button wraps the bean's
 * price and order id in a UnifiedOrderBean and opens CommonPayActivity for a result. Only a
 * RESULT_OK reply to that request opens the payment success screen and closes this one.
 */
package com.jalnerex.ehealth.user.ui.doctorService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetMyVisitPayInfo;
import com.jalnerex.ehealth.user.bean.InquiryBean;
import com.jalnerex.ehealth.user.bean.UnifiedOrderBean;
import com.jalnerex.ehealth.user.enums.PayTypeEnum;
import com.jalnerex.ehealth.user.enums.UnifiedOrderType;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.GetExpertTeamPriceHttpData;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.ui.CommonPayActivity;
import com.jalnerex.ehealth.user.ui.PaySuccessActivity;

public class ExpertTeamInquiryPayDetailActivity extends BaseActivity {

    /**
     * Same key is used for the launch extra and the saved-state entry, so getBundleData finds the
     * bean under it in either bundle.
     */
    private static final String KEY_INQUIRY_BEAN = "keyInquiryBean";
    TextView tvSelfPayingMoney;
    TextView tvInquiryPrice;
    TextView tvApplyForReimbursement;
    TextView tvResidueTongChouMoney;
    LinearLayout llRoot;

    /**
     * Pay type code stored as an int, parsed from the WeChat pay enum's code string; onViewClicked
     * turns it back into a string to look up the enum.
     */
    private int mDefaultPayWay = Integer.valueOf(PayTypeEnum.WECHAT_PAY.getCode());

    /**
     * Request code that ties the CommonPayActivity result back to onActivityResult.
     */
    private static final int REQUEST_CODE_PAY_SUCCESS = 8995;
    private InquiryBean mInquiryBean;

    public static void startCurrentActivity(Activity activity, InquiryBean inquiryBean) {
        Intent intent = new Intent(activity, ExpertTeamInquiryPayDetailActivity.class);
        intent.putExtra(KEY_INQUIRY_BEAN, inquiryBean);
        activity.startActivity(intent);
    }

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        mInquiryBean = bundle.getParcelable(KEY_INQUIRY_BEAN);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the bean, including any price written by getExpertTeamPrice, so a recreated screen
        // still has it for paying.
        outState.putParcelable(KEY_INQUIRY_BEAN, mInquiryBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_expert_team_inquiry_pay_detail);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        tvSelfPayingMoney = (TextView) findViewById(R.id.tv_self_paying_money);
        tvInquiryPrice = (TextView) findViewById(R.id.tv_inquiry_price);
        tvApplyForReimbursement = (TextView) findViewById(R.id.tv_apply_for_reimbursement);
        tvResidueTongChouMoney = (TextView) findViewById(R.id.tv_residue_tong_chou_money);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        findViewById(R.id.btn_pay).setOnClickListener(v -> onViewClicked());
    }

    private void getOrderData() {
        // Posts the bean's order id for its payment info and passes an ok reply on to showData. A
        // transport failure with an empty message shows a default network error toast instead.
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, true);
        utils.setOnResultListener((isSuccess, result, response) -> {
            if (isSuccess) {
                GetMyVisitPayInfo.Response visitPayResponse = CoreGsonUtil.json2bean(result,
                        GetMyVisitPayInfo.Response.class);
                if (visitPayResponse.isOk()) {
                    showData(visitPayResponse);
                } else {
                    showShortToast(visitPayResponse.getReason());
                }
            } else {
                showShortToast(TextUtils.isEmpty(result) ? "获取订单信息失败，请检查网络状况后重试" : result);
            }
        });
        utils.httpPost("/ehealth.portalApi/api/OrderPay/GetMyVisitPayInfo",
                new GetMyVisitPayInfo(mInquiryBean.getOrderId()));
    }

    private void getExpertTeamPrice() {
        NetWorkOperationUtil.getApi(JavaApi.class)
                .getExpertTeamPrice(new GetExpertTeamPriceHttpData())
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<GetExpertTeamPriceHttpData.Response>(mRxLifeManager) {
                    @Override
                    public void onSuccess(GetExpertTeamPriceHttpData.Response response) throws Exception {
                        String price = response.getTeamManagerPrice();
                        // The content layout becomes visible only here, once a price has arrived.
                        // After a code error it stays in whatever state the layout gives it.
                        llRoot.setVisibility(View.VISIBLE);
                        // The fetched price replaces the bean's visit price, so the order sent by
                        // onViewClicked carries the team price rather than the price the bean
                        // arrived with.
                        mInquiryBean.setVisitPrice(price);
                        // The self-paid amount shows the raw price string, while the inquiry price
                        // below is formatted with StringUtils.handleMoney.
                        tvSelfPayingMoney.setText(price);
                        tvInquiryPrice.setText(StringUtils.handleMoney(price));
                        tvApplyForReimbursement.setText(StringUtils.handleMoney("0.00"));
                        tvResidueTongChouMoney.setText(StringUtils.handleMoney("0.00"));
                    }

                    @Override
                    public void onCodeError(GetExpertTeamPriceHttpData.Response response) throws Exception {
                        showShortToast(response.obtainReason());
                    }

                    @Override
                    public void doFinal() {

                    }
                });
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("支付");
        getExpertTeamPrice();
    }

    public void onViewClicked() {
        // Without a bean there is no order id or price to pay, so the tap is ignored.
        if (mInquiryBean == null) {
            return;
        }
        UnifiedOrderBean unifiedOrderBean = new UnifiedOrderBean();
        unifiedOrderBean.setPrice(mInquiryBean.getVisitPrice());
        unifiedOrderBean.setOrderId(mInquiryBean.getOrderId());
        // The order id is used both as the order id and as the order number.
        unifiedOrderBean.setFOrderNo(mInquiryBean.getOrderId());
        unifiedOrderBean.setPayType(PayTypeEnum.getType(String.valueOf(mDefaultPayWay)));
        unifiedOrderBean.setUnifiedOrderType(UnifiedOrderType.INQUIRY);
        CommonPayActivity.toPay(this, REQUEST_CODE_PAY_SUCCESS, unifiedOrderBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the pay request code and RESULT_OK are required. A cancelled or failed payment
        // returns here and leaves the screen open for another try.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PAY_SUCCESS) {
            PaySuccessActivity.payInquirySuccess(mBaseActivity, mInquiryBean);
            finish();
        }
    }

    private void showData(GetMyVisitPayInfo.Response response) {

    }
}
