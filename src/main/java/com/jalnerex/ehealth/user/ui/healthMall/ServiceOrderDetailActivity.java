/*
 * Shows one service-package order, fetched by the id passed to toDetail(), and lets the user pay
 * it if it is still unpaid. getDetail() requests the order and hands the response to loadDetail(),
 * which fills every field and shows the pay button only when the order flag is "1". The pay button
 * sends the same id to the payment screen. On return, onActivityResult() posts
 * ServicePlansPaySuccessEvent, opens a fresh copy of this page for the same id and finishes, so
 * the status is fetched again.
 */
package com.jalnerex.ehealth.user.ui.healthMall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;
import cn.sytalor.yxj.constants.YxjOrderStatusConstant;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.UnifiedOrderBean;
import com.jalnerex.ehealth.user.enums.PayTypeEnum;
import com.jalnerex.ehealth.user.enums.UnifiedOrderType;
import com.jalnerex.ehealth.user.events.ServicePlansPaySuccessEvent;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetServiceOrderDetailReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.ServiceOrderDetailResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.ui.CommonPayActivity;

import de.greenrobot.event.EventBus;

/**
 * 服务套餐订单详情
 */
public class ServiceOrderDetailActivity extends BaseActivity {
    /**
     * Intent extra key written by toDetail() and read in onCreate().
     */
    private static final String KEY_ID = "id";
    /**
     * Also called from this class itself after payment to reopen the page with the same id.
     */
    public static void toDetail(Activity activity, String id) {
        Intent intent = new Intent(activity, ServiceOrderDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        activity.startActivity(intent);
    }

    ImageView ivTransStatus;
    TextView tvTransStatus;
    ImageView ivPreview;
    TextView tvName;
    TextView tvPreviewPrice;
    TextView tvPrice;
    TextView tvExpressPrice;
    TextView tvPriceTotal;
    TextView tvMark;
    TextView tvOrderNum;
    TextView tvDate;
    LinearLayout llRoot;
    Button btnPay;

    //参数
    private String mId;
    /**
     * Request code for the payment screen, checked in onActivityResult().
     */
    private static final int PAY_CODE = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The id is not put into the saved-instance bundle; it comes back from the intent extras,
        // which Android keeps when it recreates the activity.
        mId = getIntent().getStringExtra(KEY_ID);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_service_combo_order_detail);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        ivTransStatus = (ImageView) findViewById(R.id.ivTransStatus);
        tvTransStatus = (TextView) findViewById(R.id.tvTransStatus);
        ivPreview = (ImageView) findViewById(R.id.ivPreviewServiceDetail);
        tvName = (TextView) findViewById(R.id.tvNameServiceTransDetail);
        tvPreviewPrice = (TextView) findViewById(R.id.tvPreviewPriceServiceTransDetail);
        tvPrice = (TextView) findViewById(R.id.tvPriceServiceTransDetail);
        tvExpressPrice = (TextView) findViewById(R.id.tvExpressPriceServiceTransDetail);
        tvPriceTotal = (TextView) findViewById(R.id.tvPriceTotalServiceTransDetail);
        tvMark = (TextView) findViewById(R.id.tvMarkServiceTransDetail);
        tvOrderNum = (TextView) findViewById(R.id.tvOrderNumServiceTransDetail);
        tvDate = (TextView) findViewById(R.id.tvOrderDateServiceTransDetail);
        llRoot = (LinearLayout) findViewById(R.id.llServiceOrderDetail);
        btnPay = (Button) findViewById(R.id.btn_pay);
        findViewById(R.id.btn_pay).setOnClickListener(view -> onViewClicked());
    }

    @Override
    protected void initView() {
        setTitle("商品清单");
        getDetail();
    }

    @Override
    protected void initListener() {
    }

    private void loadDetail(ServiceOrderDetailResp resp) {
        // Hidden content is shown once the response arrives.
        llRoot.setVisibility(View.VISIBLE);
        ServiceOrderDetailResp.DataBean data = resp.getData();
        // The name comes from the nested service package, while prices, photos and remark come
        // from the order data itself.
        ServiceOrderDetailResp.ServicePackageBean pack = data.getServicePackage();


        tvName.setText(pack.getName());
        // Both price fields show the unit price, shipping is a fixed "0", and the total comes
        // separately from the server's totalPrice.
        tvPreviewPrice.setText(StringUtils.handleMoney(data.getUnitPrice()));
        tvExpressPrice.setText(StringUtils.handleMoney("0"));
        tvPriceTotal.setText(StringUtils.handleMoney(data.getTotalPrice()));
        tvPrice.setText(StringUtils.handleMoney(data.getUnitPrice()));
        List<ServiceOrderDetailResp.PhotosBean> photos = data.getPhotos();
        // Only the first photo is shown; a null or empty list leaves the preview unchanged.
        if (photos != null && photos.size() > 0) {
            PhotoGlideUtil.loadImage(mBaseActivity, photos.get(0).getOpath(), ivPreview);
        }


        tvMark.setText(data.getLeaveWord());
        // The order number field displays the order id.
        tvOrderNum.setText(data.getId());
        tvDate.setText(data.getUpdatetime());

        // String.valueOf turns the flag into text whatever its type, for example 1 becomes "1",
        // before the status-name lookup and the pay check.
        String ordersFlag = String.valueOf(data.getOrdersFlag());
        tvTransStatus.setText(YxjOrderStatusConstant.getStatusName(ordersFlag));

        boolean ifNeedPay = "1".equals(ordersFlag);
        // The pay button is visible only for flag "1" and is removed from the layout (GONE)
        // otherwise.
        btnPay.setVisibility(ifNeedPay ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so a cancelled payment also posts the event and reloads
        // the page.
        if (requestCode == PAY_CODE) {
            // Sends the success event to any EventBus subscribers.
            EventBus.getDefault().post(new ServicePlansPaySuccessEvent());//在eventbus中注册过的则执行事件
            // The page restarts itself rather than refreshing in place, so the new instance
            // fetches the order again through getDetail().
            toDetail(this, mId);
            finish();
        }
    }

    private void getDetail() {
        showLoading();
        NetWorkOperationUtil
                .getApi(JavaApi.class)
                .getServiceOrderDetail(new GetServiceOrderDetailReq(mId))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<ServiceOrderDetailResp>(mRxLifeManager) {
                    @Override
                    public void doFinal() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(ServiceOrderDetailResp resp) throws Exception {
                        loadDetail(resp);
                    }

                    @Override
                    public void onCodeError(ServiceOrderDetailResp resp) throws Exception {
                        // Server error codes are shown as a toast and the content stays hidden.
                        showShortToast(resp.getReason());
                    }
                });
    }

    public void onViewClicked() {
        //请求第三方支付
        UnifiedOrderBean bean = new UnifiedOrderBean();
        // The order id doubles as FOrderNo, and the payment is always requested as WeChat pay.
        bean.setOrderId(mId);
        bean.setUnifiedOrderType(UnifiedOrderType.SERVICE);
        bean.setFOrderNo(mId);
        bean.setPayType(PayTypeEnum.WECHAT_PAY);
        CommonPayActivity.payServiceOrder(mBaseActivity, PAY_CODE, bean);
    }
}
