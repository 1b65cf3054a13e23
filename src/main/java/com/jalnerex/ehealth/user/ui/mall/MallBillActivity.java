/*
 * Confirms a single-item mall order and starts payment. The launch extras carry the item,
 * quantity, payment way and any preset address, and initView renders them with the line total.
 * Choosing a payment way or an address opens another screen for a result. The pay button, once an
 * address is set, saves the order through the Rx API and hands the returned id to
 * CommonPayActivity; whatever that screen returns, this one opens the order detail and finishes. A
 * second chain (AddGoodOrderRecord, then UnifiedOrder, then the WeChat or Alipay SDK, then
 * ConfirmPayOrderResult) shares mRsp and mFOrderNo and must run in that order.
 */
package com.jalnerex.ehealth.user.ui.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.math.BigDecimal;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;
import cn.sytalor.smartmedical.pay_bean.WxPayBean;
import cn.sytalor.smartmedical.pay_utils.AliPayUtil;
import cn.sytalor.smartmedical.pay_utils.RiseWxPay;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.AddGoodOrderRecord;
import com.jalnerex.ehealth.user.apiBean.ConfirmPayOrderResult;
import com.jalnerex.ehealth.user.apiBean.GetHealthServiceDetail;
import com.jalnerex.ehealth.user.apiBean.PayVisitOrderData;
import com.jalnerex.ehealth.user.bean.UnifiedOrderBean;
import com.jalnerex.ehealth.user.enums.PayTypeEnum;
import com.jalnerex.ehealth.user.enums.UnifiedOrderType;
import com.jalnerex.ehealth.user.events.WxPaySuccessedEvent;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.SaveOrderInfoReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.SaveOrderInfoResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.ui.CommonPayActivity;
import com.jalnerex.ehealth.user.ui.PaySuccessActivity;

import de.greenrobot.event.EventBus;

public class MallBillActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bundle keys used both for the launch extras and for onSaveInstanceState, so
     * getDataFromBundle can read either source the same way.
     */
    private static final String TAG_RSP = "TAG_RSP";
    private static final String TAG_ID = "TAG_ID";

    /**
     * Request code for CommonPayActivity; onActivityResult checks it apart from the resultCode
     * test, so any return from the pay screen leads to the order detail.
     */
    private static final int PAY_CODE = 111;
    /**
     * Order id returned by saveOrderInfo; it is saved with the instance state so the order detail
     * can still be opened if the activity is recreated while the pay screen is in front.
     */
    private String mId;

    /**
     * Packs the item response as a parcelable under TAG_RSP and finishes the calling activity, so
     * going back from this screen skips the item page.
     */
    public static void toBill(Activity activity, GetHealthServiceDetail.Response rsp) {
        Intent intent = new Intent(activity, MallBillActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAG_RSP, rsp);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 付款方式
     */
    private final static int REQUEST_CODE_CHOICE_PAY_WAY = 11;
    /**
     * 收货地址
     */
    private final static int REQUEST_CODE_CHOICE_ADDR = 21;

    private final static int REQUEST_ADD_ADDR = 1;
    TextView tvBillPriceCount;
    Button btnPayBill;
    LinearLayout llConfirmBill;
    LinearLayout llAddAddress;
    ImageView ivAddressBar;
    TextView tvReceiverAddressBar;
    TextView tvAddressBar;
    RelativeLayout rlDisplayAddress;
    ImageView ivCommodityBill;
    TextView tvNameCommodityBill;
    TextView tvBillInfo;
    TextView tvPayWayBill;
    /**
     * Id of the address on screen; it is passed to AddressListActivity as the current selection
     * and is kept equal to mRsp.AddressId after each pick.
     */
    private String mAddressId;


    private GetHealthServiceDetail.Response mRsp;
    /**
     * Platform order number from the UnifiedOrder reply; getPayResult sends it back to confirm the
     * payment.
     */
    private String mFOrderNo;
    /**
     * Re-entry guards: each is set before its request and cleared in its callback, so a second tap
     * while a request is in flight sends nothing.
     */
    private boolean isPaying = false;
    private boolean isAdd = false;
    private AsyncHttpClientUtils mUtils;
    EditText etBillRemark;

    ScrollView svBillInfo;

    /**
     * Both keys are read from whichever bundle onCreate passes in; mId is null on first launch
     * because toBill sets only TAG_RSP.
     */
    private void getDataFromBundle(Bundle savedInstanceState) {
        mRsp = savedInstanceState.getParcelable(TAG_RSP);
        mId = savedInstanceState.getString(TAG_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores mRsp before the base class runs, from the saved state after a recreation or
        // else from the launch extras; initView and the click handlers dereference mRsp.
        getDataFromBundle(savedInstanceState != null ? savedInstanceState : getIntent().getExtras());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mall_bill);

    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        tvBillPriceCount = findViewById(R.id.tv_bill_price_count);
        btnPayBill = findViewById(R.id.btn_pay_bill);
        llConfirmBill = findViewById(R.id.ll_confirm_bill);
        llAddAddress = findViewById(R.id.ll_add_address);
        ivAddressBar = findViewById(R.id.iv_address_bar);
        tvReceiverAddressBar = findViewById(R.id.tv_receiver_address_bar);
        tvAddressBar = findViewById(R.id.tv_address_bar);
        rlDisplayAddress = findViewById(R.id.rl_display_address);
        ivCommodityBill = findViewById(R.id.iv_commodity_bill);
        tvNameCommodityBill = findViewById(R.id.tv_name_commodity_bill);
        tvBillInfo = findViewById(R.id.tv_bill_info);
        tvPayWayBill = findViewById(R.id.tv_pay_way_bill);
        svBillInfo = findViewById(R.id.sv_bill_info);
        etBillRemark = findViewById(R.id.et_bill_remark);
    }

    @Override
    protected void initView() {
        setTitle("确认订单");
        tvNameCommodityBill.setText(mRsp.StuffName);
        // Only payWay 1 is shown as WeChat; any other value is shown as Alipay.
        tvPayWayBill.setText(mRsp.payWay == 1 ? "微信" : "支付宝");
        PhotoGlideUtil.loadImage(mBaseActivity, mRsp.StuffImagePath, ivCommodityBill);

        String str = "<font color=\"red\">¥" + mRsp.RetailPrice + "</font> x" + mRsp.buyCount;
        tvBillInfo.setText(Html.fromHtml(str));
        if (!TextUtils.isEmpty(mRsp.remark)) {
            etBillRemark.setText(mRsp.remark);
        }

        // An empty AddressId or "0" means no address, so nothing is filled and mAddressId stays
        // null; otherwise the address card replaces the add-address row.
        if (TextUtils.isEmpty(mRsp.AddressId) || "0".equals(mRsp.AddressId)) {

        } else {
            String ContactMan = mRsp.ContactMan;
            String PhoneNumber = mRsp.PhoneNumber;
            String DetailAddress = mRsp.DetailAddress;
            mAddressId = mRsp.AddressId;
            tvReceiverAddressBar.setText("收货人："+ContactMan + " " + PhoneNumber);
            findViewById(R.id.tv_is_default_addr).setVisibility(View.VISIBLE);
            tvAddressBar.setText("收货地址："+DetailAddress);
            llAddAddress.setVisibility(View.GONE);
            rlDisplayAddress.setVisibility(View.VISIBLE);
        }


        // The price goes through String.valueOf into BigDecimal so the total keeps the price's
        // decimal text, e.g. RetailPrice 19.9 and buyCount 3 give "59.7" with no binary rounding
        // noise.
        String priceCount = "共<font color=\"red\">" + mRsp.buyCount + "</font>件商品实付款<font color=\"red\"><big>¥" +
                new BigDecimal(String.valueOf(mRsp.RetailPrice)).multiply(BigDecimal.valueOf(mRsp.buyCount)).toPlainString() + "</big></font>";
        tvBillPriceCount.setText(Html.fromHtml(priceCount));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.ll_pay_way).setOnClickListener(this);
        findViewById(R.id.tv_title_mall).setOnClickListener(this);
        findViewById(R.id.ll_commodity_bill_info).setOnClickListener(this);
        findViewById(R.id.ll_add_address).setOnClickListener(this);
        rlDisplayAddress.setOnClickListener(this);
        btnPayBill.setOnClickListener(this);
    }

    /**
     * Creates the order record on the server and, on success, copies the returned order id and
     * address into mRsp and calls pay(), which needs mRsp.OrderId.
     */
    private void addGoodOrder() {

        if (!isAdd) {
            isAdd = true;
            AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, true);

            utils.setOnResultListener((isSuccess, message, tag) -> {
                isAdd = false;
                if (isSuccess) {
                    AddGoodOrderRecord.Response rspGoodOrder = CoreGsonUtil.json2bean(message, AddGoodOrderRecord.Response.class);
                    if (rspGoodOrder.isOk()) {
                        mRsp.OrderId = rspGoodOrder.OrderId;
                        mRsp.AddressId = rspGoodOrder.AddressId;
                        mRsp.ContactMan = rspGoodOrder.ContactMan;
                        mRsp.PhoneNumber = rspGoodOrder.PhoneNumber;
                        mRsp.DetailAddress = rspGoodOrder.DetailAddress;
                        pay();
                    } else {
                        showShortToast(rspGoodOrder.getReason());
                    }
                } else {
                    showShortToast("生成订单失败，请检查网络状态后重试！");
                }
            });

            // An empty string is sent when no portal id is stored.
            String fPortalId = SharedPreferenceUtil.getString("PORTAL_ID", "");

            utils.httpPost("/ehealth.portalapi/api/OrderPay/AddGoodOrderRecord", new AddGoodOrderRecord(mRsp.StuffId, fPortalId, mRsp.buyCount, mRsp.AddressId, etBillRemark.getText().toString()));
        }
    }

    /**
     * Asks UnifiedOrder for payment parameters for mRsp.OrderId and launches the SDK chosen by the
     * reply's pay type; every failure toasts and then moves to the order detail via toOrderDetail.
     */
    private void pay() {
        if (!isPaying) {
            isPaying = true;
            mUtils = new AsyncHttpClientUtils(this, true);
            mUtils.setOnResultListener((isSuccess, message, tag) -> {
                isPaying = false;
                if (isSuccess) {
                    PayVisitOrderData.Response rspData = CoreGsonUtil.json2bean(message, PayVisitOrderData.Response.class);
                    // Stored before the isOk check, so mFOrderNo is overwritten even by a failed
                    // reply.
                    mFOrderNo = rspData.getFOrderNo();
                    if (rspData.isOk()) {
                        // Pay type "1" goes to WeChat; registering on EventBus lets the
                        // WxPaySuccessedEvent posted after the WeChat flow reach
                        // onEventMainThread.
                        if ("1".equals(rspData.getPayType())) {
                            EventBus.getDefault().register(this);
                            WxPayBean wxPayBean = new WxPayBean();
                            wxPayBean.nonc_time = rspData.getNoncestr();
                            wxPayBean.partnerid = rspData.getPartnerid();
                            wxPayBean.prepayId = rspData.getPrepayid();
                            wxPayBean.packageId = rspData.getPackageId();
                            wxPayBean.time_stamp = rspData.getTimestamp();
                            wxPayBean.sign = rspData.getPaySign();
                            wxPayBean.sign = rspData.getPaySign();
                            RiseWxPay.getInstance(MallBillActivity.this, wxPayBean).pay();
                        } else {
                            // Any pay type other than "1" uses the Alipay order string; only
                            // resultStatus "9000" leads to server confirmation, and other results
                            // show the SDK memo, or a generic failure text when it is empty.
                            AliPayUtil.getPayUtils(MallBillActivity.this, rspData.getPaystr(), resultMap -> {
                                String resultStatus = resultMap.get("resultStatus");
                                if ("9000".equals(resultStatus)) {
                                    getPayResult();
                                } else {
                                    toOrderDetail();
                                    String memo = resultMap.get("memo");
                                    if (!TextUtils.isEmpty(memo)) {
                                        showShortToast(memo);
                                    } else {
                                        showShortToast("支付失败");
                                    }
                                }
                            }).start();
                        }
                    } else {
                        showShortToast(rspData.getReason());
                        toOrderDetail();
                    }

                } else {
                    showShortToast(message);
                    toOrderDetail();
                }
            });
            mUtils.httpPost("/ehealth.portalapi/api/OrderPay/UnifiedOrder", new PayVisitOrderData
                    (mRsp.OrderId, mRsp.payWay + "", PayVisitOrderData.BusinessTypeEnum.TYPE_GOODS.getCode(), mRsp.AddressId, etBillRemark.getText().toString()));
        } else {
            showShortToast("正在唤起支付页面中，请勿重复操作！");
        }


    }

    /**
     * Confirms the payment with the server for mFOrderNo, the current payWay and the portal id; it
     * needs pay() to have set mFOrderNo first.
     */
    final void getPayResult() {
        AsyncHttpClientUtils resultUtils = new AsyncHttpClientUtils(MallBillActivity.this, true);
        String fPortalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        resultUtils.httpPost(ConfirmPayOrderResult.ADDRESS, new ConfirmPayOrderResult(mFOrderNo, mRsp.payWay + "", fPortalId));
        resultUtils.setOnResultListener((isSuccess, msg, type) -> {
            if (isSuccess) {
                BaseAspResp baseAspResp = CoreGsonUtil.json2bean(msg, BaseAspResp.class);
                // Success needs both the OK result flag and code "0"; any other reply shows the
                // reason and goes to the order detail.
                if (baseAspResp.isOkResult() && "0".equals(baseAspResp.getCode())) {
                    PaySuccessActivity.paySuccess(this, 2, mRsp.OrderId);
                    finish();
                } else {
                    showShortToast(baseAspResp.getReason());
                    toOrderDetail();
                }
            } else {
                showShortToast(msg);
                toOrderDetail();
            }
        });
    }

    /**
     * Called by EventBus on the main thread for WeChat results: code 0 moves on to server
     * confirmation, any other code drops the registration and opens the order detail.
     */
    public void onEventMainThread(WxPaySuccessedEvent event) {
        if (event.getCode() == 0) {
            getPayResult();
        } else {
            EventBus.getDefault().unregister(this);
            toOrderDetail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pay_way:
                ChoicePayWayActivity.choicePayWay(this, mRsp.payWay, REQUEST_CODE_CHOICE_PAY_WAY);
                break;
            case R.id.tv_title_mall:
                startActivity(new Intent(this, OnlineMallActivity.class));
                break;
            case R.id.ll_add_address:
                ShippingAddressEditActivity.addAddr(this, REQUEST_ADD_ADDR);
                break;
            case R.id.rl_display_address:
                AddressListActivity.choiceAddr(this, REQUEST_CODE_CHOICE_ADDR, mAddressId);
                break;
            // Paying is blocked with a toast until an address other than empty or "0" is set;
            // otherwise the order is saved and paid through CommonPayActivity.
            case R.id.btn_pay_bill:
                if (TextUtils.isEmpty(mRsp.AddressId) || "0".equals(mRsp.AddressId)) {
                    showShortToast("请选择收货地址！");
                } else {
                    saveOrderInfo();
                }
                break;

        }
    }

    /**
     * Saves the order with the item, quantity, trimmed remark and address; the loading dialog
     * shown here is dismissed in doFinal on both success and error.
     */
    private void saveOrderInfo() {
        showLoading();
        SaveOrderInfoReq saveOrderInfoReq = new SaveOrderInfoReq(mRsp.StuffId, String.valueOf(mRsp.buyCount), etBillRemark.getText().toString().trim(), mRsp.AddressId);
        NetWorkOperationUtil.getApi(JavaApi.class).saveOrderInfo(saveOrderInfoReq)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<SaveOrderInfoResp>(mRxLifeManager) {
                    @Override
                    public void doFinal() {
                        MallBillActivity.this.dismissLoading();
                    }

                    @Override
                    public void onSuccess(SaveOrderInfoResp response) throws Exception {
                        // The returned id serves as both the order id and the order number of the
                        // pay request.
                        mId = response.getData().getId();
                        UnifiedOrderBean unifiedOrderBean = new UnifiedOrderBean();
                        unifiedOrderBean.setOrderId(mId);
                        unifiedOrderBean.setUnifiedOrderType(UnifiedOrderType.COMMODITY);
                        unifiedOrderBean.setFOrderNo(mId);
                        // The pay type is looked up from the numeric payWay turned into a string,
                        // e.g. 1 becomes "1".
                        unifiedOrderBean.setPayType(PayTypeEnum.getType(String.valueOf(mRsp.payWay)));
                        CommonPayActivity.payServiceOrder(MallBillActivity.this, PAY_CODE, unifiedOrderBean);
                    }

                    @Override
                    public void onCodeError(SaveOrderInfoResp response) throws Exception {
                        MallBillActivity.this.showShortToast(response.obtainReason());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker results below are applied only for RESULT_OK, so cancelling a picker keeps
        // the current payment way and address.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOICE_PAY_WAY:
                    // A missing extra falls back to 1, the WeChat value.
                    mRsp.payWay = data.getIntExtra("payWay", 1);
                    tvPayWayBill.setText(mRsp.payWay == 1 ? "微信" : "支付宝");
                    break;
                case REQUEST_CODE_CHOICE_ADDR:
                    tvReceiverAddressBar.setText("收货人："+(data.getStringExtra("name") + " " + data.getStringExtra("phone")));
                    // A missing isDefault extra counts as 1, which shows the default-address tag.
                    int isDefaultAddr = data.getIntExtra("isDefault", 1);
                    findViewById(R.id.tv_is_default_addr).setVisibility(isDefaultAddr == 1 ? View.VISIBLE : View.GONE);
                    tvAddressBar.setText("收货地址："+data.getStringExtra("address"));
                    mAddressId = data.getStringExtra("AddressId");
                    mRsp.AddressId = mAddressId;
                    break;
                // A newly added address also swaps the add-address row for the address card, which
                // is already visible in the choose-address case.
                case REQUEST_ADD_ADDR:
                    llAddAddress.setVisibility(View.GONE);
                    rlDisplayAddress.setVisibility(View.VISIBLE);
                    tvReceiverAddressBar.setText("收货人："+(data.getStringExtra("name") + " " + data.getStringExtra("phone")));
                    int isDefault = data.getIntExtra("isDefault", 1);
                    findViewById(R.id.tv_is_default_addr).setVisibility(isDefault == 1 ? View.VISIBLE : View.GONE);
                    tvAddressBar.setText("收货地址："+data.getStringExtra("address"));
                    mAddressId = data.getStringExtra("AddressId");
                    mRsp.AddressId = mAddressId;
                    break;
                default:
                    break;
            }
        }

        // Runs for every result code, so closing the pay screen by any means opens the detail of
        // the order saved by saveOrderInfo.
        if (requestCode == PAY_CODE) {
            MallOrderDetailActivity.showOrderDetail(this, mId);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters in every case, including when pay() never registered.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the loading dialog, then after 2000 ms opens the order detail for mRsp.OrderId and
     * finishes; callers show their toast just before calling this.
     */
    final void toOrderDetail() {
        showLoading();
        tvAddressBar.postDelayed(() -> {
            dismissLoading();
            MallOrderDetailActivity.showOrderDetail(MallBillActivity.this, mRsp.OrderId);
            finish();
        }, 2000);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves mRsp with any payment-way or address changes made on this screen, plus mId, under
        // the same keys getDataFromBundle reads.
        outState.putParcelable(TAG_RSP, mRsp);
        outState.putString(TAG_ID, mId);
    }
}
