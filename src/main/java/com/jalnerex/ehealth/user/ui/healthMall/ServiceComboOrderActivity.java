/*
 * Shows a service package before purchase and turns it into a paid order. The package id arrives
 * through open() and drives getData(), whose response fills the views in loadLayout(). The buy
 * button calls saveOrderInfo(), which creates the order, keeps its id in mOrderId and launches the
 * payment screen with PAY_CODE. When that screen returns, onActivityResult() opens
 * ServiceOrderDetailActivity for mOrderId and closes this page. mOrderId is written to the
 * saved-instance bundle, so a recreated activity can still route the payment result.
 */
package com.jalnerex.ehealth.user.ui.healthMall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.UnifiedOrderBean;
import com.jalnerex.ehealth.user.enums.PayTypeEnum;
import com.jalnerex.ehealth.user.enums.UnifiedOrderType;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetCommodityDetailReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.SaveOrderInfoReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.CommodityDetailResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.SaveOrderInfoResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.ui.CommonPayActivity;

/**
 * 服务套餐确认订单
 */
public class ServiceComboOrderActivity extends BaseActivity {
    /**
     * Intent extra key shared by open() and onCreate(); the two must stay in step or mId arrives
     * null.
     */
    private static final String KEY_ID = "id";
    /**
     * Bundle key used only by onSaveInstanceState() and onCreate() to carry mOrderId across
     * recreation.
     */
    private static final String KEY_ORDER_ID = "orderId";

    /**
     * Entry point for callers: packs the package id into the intent, which is where mId comes
     * from.
     */
    public static void open(Activity activity, String id) {
        Intent intent = new Intent(activity, ServiceComboOrderActivity.class);
        intent.putExtra(KEY_ID, id);
        activity.startActivity(intent);
    }

    ImageView ivPreview;
    TextView tvName;
    TextView tvPrice;
    TextView tvPricePre;
    TextView tvPriceExpress;
    TextView tvPriceTotal;
    EditText etMark;
    Button btnBuy;
    LinearLayout llRoot;


    //参数
    private String mId;
    /**
     * Request code handed to the payment screen; onActivityResult() reacts only to this value.
     */
    private static final int PAY_CODE = 111;
    /**
     * Null until saveOrderInfo() succeeds, then the id of the order just created.
     */
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {//因为页面传值
        // Both fields are read before super.onCreate(), so anything the base class runs during
        // creation already sees them. On a fresh launch savedInstanceState is null and mOrderId
        // stays null.
        mId = getIntent().getStringExtra(KEY_ID);
        if (savedInstanceState != null) {
            mOrderId = savedInstanceState.getString(KEY_ORDER_ID);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_service_combo_order);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        ivPreview = (ImageView) findViewById(R.id.ivPreviewASL);
        tvName = (TextView) findViewById(R.id.tvNameASL);
        tvPrice = (TextView) findViewById(R.id.tvPriceASL);
        tvPricePre = (TextView) findViewById(R.id.tvPricePreASL);
        tvPriceExpress = (TextView) findViewById(R.id.tvPriceExpressASL);
        tvPriceTotal = (TextView) findViewById(R.id.tvPriceTotalASL);
        etMark = (EditText) findViewById(R.id.etMarkASL);
        btnBuy = (Button) findViewById(R.id.btnBuyASL);
        llRoot = (LinearLayout) findViewById(R.id.llServiceComboOrder);
        // The listener is attached through a fresh findViewById() on the same id as btnBuy, so the
        // two refer to one button.
        findViewById(R.id.btnBuyASL).setOnClickListener(view -> onViewClicked());
    }

    @Override
    protected void initView() {
        setTitle("商品清单");
        // Data loading starts here, after the views are bound, because loadLayout() writes into
        // those fields.
        getData();
    }

    public void onViewClicked() {//点击购买按钮
        saveOrderInfo();
    }

    private void loadLayout(CommodityDetailResp resp) {
        // The root layout is made visible once detail data has arrived.
        llRoot.setVisibility(View.VISIBLE);
        CommodityDetailResp.DataBean data = resp.getData();

        //赋值
        tvName.setText(data.getName());
        // One formatted price fills the unit, pre and total fields, and shipping is a fixed
        // formatted "0". The total therefore always equals the unit price on this page.
        String price = StringUtils.handleMoney(data.getPrice());
        tvPrice.setText(price);
        tvPriceExpress.setText(StringUtils.handleMoney("0"));
        tvPricePre.setText(price);
        tvPriceTotal.setText(price);


        List<CommodityDetailResp.DataBean.ServicephotosBean> photos = data.getServicephotos();//图片来自此数组
        // A null or empty photo list leaves the preview untouched. Otherwise only the first
        // photo's opath is loaded.
        if (photos != null && photos.size() > 0) {
            String opath = photos.get(0).getOpath();//获取数组中第一张图
            PhotoGlideUtil.loadImage(mBaseActivity, opath, ivPreview);//加载图片
        }
    }

    private void getData() {
        // The loading indicator is cleared in doFinal(), so it also goes away on error.
        showLoading();//当有网络请求时，先开启加载动画，结束后，销毁动画（showLoading();  dismissLoading()）
        NetWorkOperationUtil//发起网络请求
                .getApi(JavaApi.class)
                .getCommodityDetail(new GetCommodityDetailReq(mId))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<CommodityDetailResp>(mRxLifeManager) {//泛型内为返回的实体对象
                    @Override
                    public void doFinal() {
                        dismissLoading();//UI更新界面的收尾工作
                    }

                    @Override
                    public void onSuccess(CommodityDetailResp resp) throws Exception {//参数为返回的实体对象
                        loadLayout(resp);
                    }

                    @Override
                    public void onCodeError(CommodityDetailResp resp) throws Exception {
                        // Server-side error codes reach the user only as a short toast, and the
                        // page stays as it was.
                        showShortToast(resp.obtainReason());
                    }
                });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the created order id so a recreated activity can still open the right detail page
        // after payment.
        outState.putString(KEY_ORDER_ID, mOrderId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is never checked, so any return from payment, paid or cancelled, goes to
        // the order detail page and closes this one.
        if (requestCode == PAY_CODE) {
            ServiceOrderDetailActivity.toDetail(this, mOrderId);
            finish();
        }
    }

    private void saveOrderInfo() {
        showLoading();
        // The request carries the package id, the fixed values "1" and "", and the remark trimmed
        // of surrounding whitespace.
        SaveOrderInfoReq req = new SaveOrderInfoReq(
                mId,
                "1",
                etMark.getText().toString().trim(),//备注
                ""
        );
        NetWorkOperationUtil
                .getApi(JavaApi.class)
                .saveOrderInfo(req)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<SaveOrderInfoResp>(mRxLifeManager) {
                    @Override
                    public void doFinal() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(SaveOrderInfoResp resp) throws Exception {
                        // The id must be stored before payment starts, because onActivityResult()
                        // reads it later.
                        mOrderId = resp.getData().getId();

                        //请求第三方支付
                        UnifiedOrderBean bean = new UnifiedOrderBean();
                        bean.setOrderId(mOrderId);
                        bean.setUnifiedOrderType(UnifiedOrderType.SERVICE);
                        // The same order id is used as both orderId and FOrderNo, and the pay type
                        // is always WeChat pay.
                        bean.setFOrderNo(mOrderId);
                        bean.setPayType(PayTypeEnum.WECHAT_PAY);
                        CommonPayActivity.payServiceOrder(ServiceComboOrderActivity.this, PAY_CODE, bean);
                    }

                    @Override
                    public void onCodeError(SaveOrderInfoResp resp) throws Exception {
                        showShortToast(resp.obtainReason());
                    }
                });
    }
}
