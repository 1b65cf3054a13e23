/*
 * Shows the detail page for a single mall order. The order id arrives through the launching intent
 * from showOrderDetail, or from the saved state after recreation. initView calls getData, which
 * fetches the order detail over the network off the main thread and hands the response to
 * loadLayout on the main thread to fill the views. When the order flag is "1", a pay button opens
 * CommonPayActivity with PAY_CODE. A successful result relaunches this page with the same id and
 * closes the old one, so the order is fetched again with its new status.
 */
package com.jalnerex.ehealth.user.ui.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;
import cn.sytalor.yxj.constants.YxjOrderStatusConstant;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.UnifiedOrderBean;
import com.jalnerex.ehealth.user.enums.UnifiedOrderType;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetServiceOrderDetailReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.ServiceOrderDetailResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.ui.CommonPayActivity;
import com.jalnerex.ehealth.user.utils.ToolUtil;

import java.util.List;

public class MallOrderDetailActivity extends BaseActivity {
    private static final String TAG_M_ID = "mId";

    private String mId;
    /**
     * Request code passed to the pay screen in pay() and matched again in onActivityResult.
     */
    private static final int PAY_CODE = 0x0090;
    private static final String ZFB_ENTRY_ACTIVITY = "com.eg.android.AlipayGphone";
    TextView tvMallOrderUserRemark;
    TextView tvMallOrderServeRemark;
    LinearLayout llMallOrderRemark;
    Button btnMallOrderLeft;
    Button btnMallOrderRight;
    LinearLayout llMallOrderBtn;
    TextView tvHintRefunds;
    TextView tvMallOrderNum;
    TextView tvMallOrderDate;
    TextView tvMallOrderStatus;
    TextView tvMallOrderTrack;
    TextView tvTitleMall;
    ImageView ivMallOrder;
    TextView tvNameMallOrder;
    TextView tvPriceAndCount;
    LinearLayout llMallOrderInfo;
    TextView tvMallOrderPayWay;
    LinearLayout llPayWay;
    TextView tvMallOrderReceiver;
    TextView tvMallOrderReceiveAddress;
    RelativeLayout rlRoot;


    /**
     * Stores the id under TAG_M_ID, the same key getDataFromBundle and onSaveInstanceState use, so
     * one key carries it through launch and recreation.
     */
    public static void showOrderDetail(Activity activity, String id) {
        Intent intent = new Intent(activity, MallOrderDetailActivity.class);
        Bundle params = new Bundle();
        params.putString(TAG_M_ID, id);
        intent.putExtras(params);
        activity.startActivity(intent);
    }

    private void getDataFromBundle(Bundle params) {
        mId = params.getString(TAG_M_ID);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads mId before super.onCreate so it is set before any base-class setup runs. After
        // recreation the saved Bundle is used instead of the original intent extras.
        getDataFromBundle(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mall_order_detail);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        btnMallOrderLeft = (Button) findViewById(R.id.btn_mall_order_left);
        btnMallOrderRight = (Button) findViewById(R.id.btn_mall_order_right);
        llMallOrderBtn = (LinearLayout) findViewById(R.id.ll_mall_order_btn);
        tvHintRefunds = (TextView) findViewById(R.id.tv_hint_refunds);
        tvMallOrderNum = (TextView) findViewById(R.id.tv_mall_order_num);
        tvMallOrderDate = (TextView) findViewById(R.id.tv_mall_order_date);
        tvMallOrderStatus = (TextView) findViewById(R.id.tv_mall_order_status);
        tvMallOrderTrack = (TextView) findViewById(R.id.tv_mall_order_track);
        tvTitleMall = (TextView) findViewById(R.id.tv_title_mall_detail);
        ivMallOrder = (ImageView) findViewById(R.id.iv_mall_order);
        tvNameMallOrder = (TextView) findViewById(R.id.tv_name_mall_order);
        tvPriceAndCount = (TextView) findViewById(R.id.tv_price_count_mall_info);
        llMallOrderInfo = (LinearLayout) findViewById(R.id.ll_mall_order_info);
        tvMallOrderPayWay = (TextView) findViewById(R.id.tv_mall_order_pay_way);
        llPayWay = (LinearLayout) findViewById(R.id.ll_pay_way);
        tvMallOrderReceiver = (TextView) findViewById(R.id.tv_mall_order_receiver);
        tvMallOrderReceiveAddress = (TextView) findViewById(R.id.tv_mall_order_receive_address);
        tvMallOrderUserRemark = (TextView) findViewById(R.id.tv_mall_order_user_remark);
        tvMallOrderServeRemark = (TextView) findViewById(R.id.tv_mall_order_serve_remark);
        llMallOrderRemark = (LinearLayout) findViewById(R.id.ll_mall_order_remark);
        rlRoot = (RelativeLayout) findViewById(R.id.rlMallOrderDetail);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving mId lets a recreated instance reload the same order instead of requesting a null
        // id.
        outState.putString(TAG_M_ID, mId);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        setTitle("订单详情");
        getData();
    }


    private void getData() {
        // The loading indicator is dismissed in doFinal. On a server-side error code the response
        // reason is shown as a toast and the views are left unfilled.
        showLoading();
        NetWorkOperationUtil.getApi(JavaApi.class).getServiceOrderDetail(new GetServiceOrderDetailReq(mId))
                .compose(RxScheduler.<ServiceOrderDetailResp>ioMainScheduler()).subscribe(
                new BaseObserver<ServiceOrderDetailResp>(mRxLifeManager) {
                    @Override
                    public void doFinal() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(ServiceOrderDetailResp resp) throws Exception {
                        loadLayout(resp);
                    }

                    @Override
                    public void onCodeError(ServiceOrderDetailResp resp) throws Exception {
                        showShortToast(resp.getReason());
                    }
                });

    }

    private void loadLayout(ServiceOrderDetailResp resp) {
        ServiceOrderDetailResp.DataBean data = resp.getData();
        ServiceOrderDetailResp.ServicePackageBean servicePackage = data.getServicePackage();
        List<ServiceOrderDetailResp.PhotosBean> photos = data.getPhotos();
        // Only the first photo is shown. A null or empty photo list leaves the image view
        // unchanged.
        if (photos != null && photos.size() > 0) {
            PhotoGlideUtil.loadImage(mBaseActivity, photos.get(0).getOpath(), ivMallOrder);
        }

        // Both the payment-method row and the hint are hidden first, so each visibility below is
        // set from this response alone.
        llPayWay.setVisibility(View.GONE);
        tvHintRefunds.setVisibility(View.GONE);
        tvMallOrderReceiver.setText(data.getReceiver());
        tvMallOrderReceiveAddress.setText(data.getAddressDetail());

        // String.valueOf turns the flag into text so it can be compared with "1". For flag 1 the
        // hint and the button row appear, with only the right-hand pay button. Any other flag
        // hides the hint and the whole button row.
        if ("1".equals(String.valueOf(data.getOrdersFlag()))){
            llMallOrderBtn.setVisibility(View.VISIBLE);
            tvHintRefunds.setVisibility(View.VISIBLE);
            tvHintRefunds.setText("订单已提交，请在30分钟内完成支付，超时将自动取消订单。");
            llMallOrderBtn.setVisibility(View.VISIBLE);
            btnMallOrderLeft.setVisibility(View.GONE);
            btnMallOrderRight.setVisibility(View.VISIBLE);
            btnMallOrderRight.setText("立即付款");
            btnMallOrderRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pay();
                }
            });
        }else {
            tvHintRefunds.setVisibility(View.GONE);
            llMallOrderBtn.setVisibility(View.GONE);
        }
        // Builds HTML with the price from StringUtils.handleMoney in red, followed by " ×" and the
        // quantity. For example, a count of 2 ends with " ×2".
        tvPriceAndCount.setText(Html.fromHtml("<font color=\"red\">"+StringUtils.handleMoney(data.getUnitPrice())+"</>" + " ×" + data.getOrderCount()));
        tvMallOrderDate.setText(String.valueOf("下单时间：" + data.getUpdatetime()));
        tvMallOrderNum.setText(String.valueOf("订单号：" + data.getId()));
        tvNameMallOrder.setText(servicePackage.getName());

        // The root layout is made visible here, only after every field above has been filled.
        rlRoot.setVisibility(View.VISIBLE);
        tvTitleMall.setVisibility(View.GONE);
        // The status label uses the same text form of the flag, mapped to a readable name by
        // YxjOrderStatusConstant.
        tvMallOrderStatus.setText(String.valueOf("订单状态："+YxjOrderStatusConstant.getStatusName(String.valueOf(data.getOrdersFlag()))));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PAY_CODE) {
                // Instead of refreshing in place, a fresh instance is started with the same id and
                // this one finishes, which triggers a new detail request. Non-OK results and other
                // request codes leave the page as it is.
                showOrderDetail(this, mId);
                finish();
            }
        }

    }

    /**
     * 跳转支付界面
     */
    private void pay() {
        // mId serves as both the order id and the order number. The COMMODITY type marks it as a
        // goods order for the pay screen.
        UnifiedOrderBean unifiedOrderBean = new UnifiedOrderBean();
        unifiedOrderBean.setOrderId(mId);
        unifiedOrderBean.setFOrderNo(mId);
        unifiedOrderBean.setUnifiedOrderType(UnifiedOrderType.COMMODITY);
        CommonPayActivity.payServiceOrder(MallOrderDetailActivity.this, PAY_CODE, unifiedOrderBean);
    }


    /**
     * 判断是否安装应用
     *
     * @param payType 1微信，其他支付宝
     * @return true有安装
     */
    private boolean canPay(int payType) {
        // payType 1 checks for the package "com.tencent.mm". Any other value checks
        // ZFB_ENTRY_ACTIVITY. If the app is missing, a toast asks the user to install it and the
        // method returns false.
        if (payType == 1) {
            if (!ToolUtil.isAppInstalled(this, "com.tencent.mm")) {
                showShortToast("请先安装微信");
                return false;
            }
        } else {
            if (!ToolUtil.isAppInstalled(this, ZFB_ENTRY_ACTIVITY)) {
                showShortToast("请先安装支付宝");
                return false;
            }
        }
        return true;
    }
}
