/*
 * Takes payment for one order passed in as a UnifiedOrderBean, then finishes with RESULT_OK once
 * the payment is confirmed. It loads the order amounts from one of two backends, lets the user
 * choose WeChat, Alipay, wallet balance or a pay-by-another method, and starts the matching
 * payment. initView picks getPayInfo or getServiceOrderInfo by an intent flag, a setUI overload
 * fills the screen, row clicks go through changePayTypeUI, and the pay button runs beforePay,
 * which leads to pay, wechatPayJava or aliPayJava. Results arrive through payment SDK callbacks,
 * EventBus events (registered in onCreate, removed in onDestroy) and onActivityResult, and all of
 * them end in paySuccessTodo. The shared flags isPaying, isGettingBalance and isGetBalanceSuccess
 * block duplicate requests and decide whether the balance option can be chosen.
 */
package com.jalnerex.ehealth.user.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.smartmedical.pay_bean.WxPayBean;
import cn.sytalor.smartmedical.pay_utils.AliPayUtil;
import cn.sytalor.smartmedical.pay_utils.RiseWxPay;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.UserApp;
import com.jalnerex.ehealth.user.apiBean.ConfirmPayOrderResult;
import com.jalnerex.ehealth.user.apiBean.GetPayInfo;
import com.jalnerex.ehealth.user.apiBean.PayVisitOrderData;
import com.jalnerex.ehealth.user.apiBean.platform.MyBalanceData;
import com.jalnerex.ehealth.user.bean.ActivityBean;
import com.jalnerex.ehealth.user.bean.MyOrderBean;
import com.jalnerex.ehealth.user.bean.PayResultBean;
import com.jalnerex.ehealth.user.bean.UnifiedOrderBean;
import com.jalnerex.ehealth.user.enums.PayTypeEnum;
import com.jalnerex.ehealth.user.enums.UnifiedOrderType;
import com.jalnerex.ehealth.user.events.DrugOrderRefreshEvent;
import com.jalnerex.ehealth.user.events.InquiryOrderRefreshEvent;
import com.jalnerex.ehealth.user.events.PayForOtherSuccessEvent;
import com.jalnerex.ehealth.user.events.RefreshOrderList;
import com.jalnerex.ehealth.user.events.WxPaySuccessedEvent;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetServiceOrderDetailReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.AliUnifiedOrderResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.RecallPayStatusResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.ServiceOrderDetailResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.WxUnifiedOrderResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.utils.PayUtil;
import com.jalnerex.ehealth.user.utils.ToolUtil;
import com.jalnerex.ehealth.user.utils.UpdateJavaOrderStatusUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommonPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code used when opening the pay-by-another screen. onActivityResult only acts on a
     * result that carries this code together with RESULT_OK.
     */
    private static final int PAY_BY_ANOTHER = 421;

    private static final String TAG_BEAN = "bean";
    /**
     * Boolean extra that only payServiceOrder sets. It is read when the screen is set up and again
     * when WeChat reports success, to pick the service-order backend and its status update instead
     * of the portal confirm call.
     */
    private static final String TAG_IS_SERVICE_ORDER = "isServiceOrdere";
    TextView tvOrderNumberCp;
    TextView tvOrderPriceCp;
    TextView tvWaitPayPriceCp;
    ImageView ivWechatPay;
    LinearLayout llWechatPay;
    ImageView ivZhifubaoPay;
    LinearLayout llZhifubaoPay;
    ImageView ivWechatPayAnother;
    LinearLayout llWechatPayAnother;
    ImageView ivZhifubaoPayAnother;
    LinearLayout llZhifubaoPayAnother;
    TextView tvWalletBalance;
    TextView tvHaveNoEnoughMoneny;
    ImageView ivWalletPay;
    LinearLayout llWalletPay;
    LinearLayout llPayActivity;

    RelativeLayout rlCommonPayContainer;

    /**
     * Order being paid, taken from the launching intent. Its pay type field doubles as the current
     * selection: changePayTypeUI rewrites it, and beforePay and pay read it to decide which
     * payment route to run.
     */
    UnifiedOrderBean mBean;
    /**
     * Filled from the UnifiedOrder response in pay. confirmPayResult sends it, so it is only
     * meaningful on routes that went through pay first.
     */
    private String mFOrderNo;
    /**
     * True while a balance request is in flight. It stops getBalance from sending a second
     * request, and changePayTypeUI uses it to choose the message it shows.
     */
    private boolean isGettingBalance = false;
    /**
     * Set only after the balance response was parsed into numbers. Until then the balance option
     * cannot be selected.
     */
    private boolean isGetBalanceSuccess = false;
    protected boolean showPayHint = true;
    /**
     * Guards against handling success twice when the pay-by-another event and the activity result
     * both arrive. Only the event handler sets it to true.
     */
    private boolean isPaySuccess = false;

    public static void toPay(Activity activity, int requestCode, UnifiedOrderBean data) {
        // No service flag is added, so initView loads the order through getPayInfo.
        Intent mIntent = new Intent(activity, CommonPayActivity.class);
        mIntent.putExtra(TAG_BEAN, data);
        activity.startActivityForResult(mIntent, requestCode);
    }

    /****商城*/
    public static void payServiceOrder(Activity activity, int requestCode, UnifiedOrderBean data) {
        // Adds the service-order flag, which routes loading to getServiceOrderInfo and WeChat
        // success to the Java order-status update.
        Intent mIntent = new Intent(activity, CommonPayActivity.class);
        mIntent.putExtra(TAG_BEAN, data);
        mIntent.putExtra(TAG_IS_SERVICE_ORDER, true);
        activity.startActivityForResult(mIntent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mBean = (UnifiedOrderBean) getIntent().getSerializableExtra(TAG_BEAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_pay);
        // Subscribes this screen's onEventMainThread handlers. The matching unregister is in
        // onDestroy, so events cannot reach a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        tvOrderNumberCp = (TextView) findViewById(R.id.tv_order_number_cp);
        tvOrderPriceCp = (TextView) findViewById(R.id.tv_order_price_cp);
        tvWaitPayPriceCp = (TextView) findViewById(R.id.tv_wait_pay_price_cp);
        ivWechatPay = (ImageView) findViewById(R.id.iv_wechat_pay);
        llWechatPay = (LinearLayout) findViewById(R.id.ll_wechat_pay);
        ivZhifubaoPay = (ImageView) findViewById(R.id.iv_zhifubao_pay);
        llZhifubaoPay = (LinearLayout) findViewById(R.id.ll_zhifubao_pay);
        ivWechatPayAnother = (ImageView) findViewById(R.id.iv_wechat_pay_another);
        llWechatPayAnother = (LinearLayout) findViewById(R.id.ll_wechat_pay_another);
        ivZhifubaoPayAnother = (ImageView) findViewById(R.id.iv_zhifubao_pay_another);
        llZhifubaoPayAnother = (LinearLayout) findViewById(R.id.ll_zhifubao_pay_another);
        tvWalletBalance = (TextView) findViewById(R.id.tv_wallet_balance);
        tvHaveNoEnoughMoneny = (TextView) findViewById(R.id.tv_have_no_enough_moneny);
        ivWalletPay = (ImageView) findViewById(R.id.iv_wallet_pay);
        llWalletPay = (LinearLayout) findViewById(R.id.ll_wallet_pay);
        llPayActivity = (LinearLayout) findViewById(R.id.ll_pay_activity);
        rlCommonPayContainer = (RelativeLayout) findViewById(R.id.rl_common_pay_container);
        // The whole payment area stays hidden until one of the setUI overloads has filled in the
        // amounts.
        rlCommonPayContainer.setVisibility(View.GONE);
    }

    private void getServiceOrderInfo() {
        // Requests the order detail through JavaApi on an IO thread and delivers it on the main
        // thread. The observer is tied to mRxLifeManager, doFinal hides the spinner on every
        // outcome, and a code error shows the server's reason as a toast.
        showLoading();
        NetWorkOperationUtil.getApi(JavaApi.class)
                .getServiceOrderDetail(new GetServiceOrderDetailReq(mBean.getOrderId()))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<ServiceOrderDetailResp>(mRxLifeManager) {
                    @Override
                    public void doFinal() {
                        dismissLoading();
                    }
                    @Override
                    public void onSuccess(ServiceOrderDetailResp resp) throws Exception {
                        setUI(resp);
                    }

                    @Override
                    public void onCodeError(ServiceOrderDetailResp resp) throws Exception {
                        CommonPayActivity.this.showShortToast(resp.getReason());
                    }
                });
    }
    private void setUI(ServiceOrderDetailResp resp) {
        // For service orders the wallet and both pay-by-another rows end up hidden. Only WeChat
        // and Alipay remain, with WeChat preselected.
        llWalletPay.setVisibility(View.VISIBLE);
        llZhifubaoPay.setVisibility(View.VISIBLE);
        llWalletPay.setVisibility(View.GONE);
        llWechatPayAnother.setVisibility(View.GONE);
        llZhifubaoPayAnother.setVisibility(View.GONE);
        // The type is set before changePayTypeUI runs, so there the old and new types are equal
        // and only the icons are refreshed.
        mBean.setPayType(PayTypeEnum.WECHAT_PAY);
        changePayTypeUI(true, mBean.getPayType());
        tvOrderNumberCp.setText(mBean.getFOrderNo());
        tvOrderNumberCp.setOnLongClickListener(v -> {
            copyText();
            return true;
        });
        // Both price fields show the same total because this response carries no discount
        // breakdown.
        tvOrderPriceCp.setText(StringUtils.handleMoney(resp.getData().getTotalPrice()));
        tvWaitPayPriceCp.setText(StringUtils.handleMoney(resp.getData().getTotalPrice()));
        rlCommonPayContainer.setVisibility(View.VISIBLE);
    }


    private void getPayInfo() {
        // Posts the order id to the portal prepay-info endpoint and parses the reply into
        // GetPayInfo.Resp. A transport failure shows the raw result text, and a non-ok reply shows
        // its reason.
        GetPayInfo getPayInfo=new GetPayInfo(mBean.getOrderId());
        AsyncHttpClientUtils utils=new AsyncHttpClientUtils(this,true);
        utils.setOnResultListener((isSuccess, result, httpEntity) -> {
            if(isSuccess){
                GetPayInfo.Resp resp=CoreGsonUtil.json2bean(result, GetPayInfo.Resp.class);
                if(resp.isOk()){
                    setUI(resp);
                }else{
                    showShortToast(resp.getReason());
                }
            }else{
                showShortToast(result);
            }
        });
        utils.httpPost("/ehealth.portalapi/api/OrderPay/GetPrePayOrderInfo",getPayInfo);
    }

    @Override
    protected void initView() {
        setTitle("支付");
        // The extra defaults to false, so a launch through toPay, or any intent without the flag,
        // uses the portal backend.
        if(!getIntent().getBooleanExtra(TAG_IS_SERVICE_ORDER,false)){
            getPayInfo();
        }else{
            getServiceOrderInfo();
        }

    }

    private void setUI(GetPayInfo.Resp resp) {
        // Only drug and inquiry orders reveal the wallet and pay-by-another rows and start the
        // balance fetch. Every other order type keeps the layout's default rows.
        switch (mBean.getUnifiedOrderType()) {
            case DRUG://药品
            case INQUIRY://问诊
                llWalletPay.setVisibility(View.VISIBLE);
                llWechatPayAnother.setVisibility(View.VISIBLE);
                llZhifubaoPayAnother.setVisibility(View.VISIBLE);
                // The balance request is asynchronous, so it is normally still running when
                // changePayTypeUI is called just below. If the server's stored type is
                // BALANCE_PAY, that first call therefore falls back to WeChat.
                getBalance();
                break;
        }

        // The initial selection comes from the server's stored pay type, mapped through
        // PayTypeEnum.getType.
        mBean.setPayType(PayTypeEnum.getType(resp.getPayType()));
        // isFirstInit is true here. For a pay-by-another type this hides the other rows, which
        // locks the order to the method it was created with.
        changePayTypeUI(true, mBean.getPayType());
        tvOrderNumberCp.setText(mBean.getFOrderNo());
        tvOrderNumberCp.setOnLongClickListener(v -> {
            copyText();
            return true;
        });
        tvOrderPriceCp.setText(StringUtils.handleMoney(resp.getFAllMoney()));
        // The order total and the amount still to pay can differ. The activity rows added below
        // list the discounts that make up the gap.
        tvWaitPayPriceCp.setText(StringUtils.handleMoney(resp.getFPayMoney()));

        List<ActivityBean> listActivity = resp.getListActivity();//获取活动列表
        // One row is inflated per activity, with attachToRoot false, and then added explicitly. A
        // null or empty list leaves the activity section in its layout state.
        if (listActivity != null && listActivity.size() > 0) {
            LayoutInflater mInflater = LayoutInflater.from(this);
            llPayActivity.setVisibility(View.VISIBLE);
            for (ActivityBean bean : listActivity) {

                View inflate = mInflater.inflate(R.layout.layout_activity, llPayActivity,false);

                TextView tvActivityName = (TextView) inflate.findViewById(R.id.tv_activity_name);
                TextView tvActivityPrice = (TextView) inflate.findViewById(R.id.tv_activity_price);
                llPayActivity.addView(inflate);
                tvActivityName.setText(bean.getActivityName() + "：");
                tvActivityPrice.setText(StringUtils.handleMoney(bean.getFMoney()));
            }
        }
        rlCommonPayContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 复制订单号
     */
    private void copyText() {
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the trimmed text of the order-number view, which setUI filled with the bean's
        // order number.
        clip.setPrimaryClip(ClipData.newPlainText(null, tvOrderNumberCp.getText().toString().trim()));//复制
        Toast.makeText(this, "订单号已成功复制到粘贴板上。", Toast.LENGTH_LONG).show();
    }

    /**
     * 获取账户余额
     */
    private void getBalance() {
        // Only one balance request can be in flight. A second call just shows a "please wait"
        // toast.
        if (!isGettingBalance) {
            isGettingBalance = true;
            AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, true);
            utils.setOnResultListener((isSuccess, result, httpEntity) -> {
                // The flag is cleared first on every outcome, so a later call from changePayTypeUI
                // can retry the request.
                isGettingBalance = false;
                if (isSuccess) {
                    MyBalanceData.Response response = CoreGsonUtil.json2bean(result, MyBalanceData.Response.class);
                    if (response.isOk()) {
                        try {

                            isGetBalanceSuccess = true;
                            // Both values are parsed as floats. A missing or non-numeric value
                            // throws into the catch below, which leaves the balance unusable.
                            // Example: price "30.00" and balance "25.5" give 25.5 < 30, so the
                            // shortage hint appears and the row turns grey.
                            float orderPrice = Float.valueOf(mBean.getPrice());//订单价格
                            float balance = Float.valueOf(response.getAvailableBalance());//我的余额
                            // The parsed balance is kept as the view's tag, and isEnoughBalance
                            // reads it back when the user picks the wallet.
                            tvWalletBalance.setTag(balance);
                            if (balance >= orderPrice) {
                                tvHaveNoEnoughMoneny.setVisibility(View.GONE);
                            } else {
                                tvHaveNoEnoughMoneny.setVisibility(View.VISIBLE);
                                // Greying the row only changes how it looks. It can still be
                                // clicked, and isEnoughBalance is what actually refuses the
                                // selection.
                                llWalletPay.setBackgroundColor(Color.parseColor("#ebebeb"));
                            }
                            tvWalletBalance.setText("余额支付(可用余额¥" + response.getAvailableBalance() + ")");
                        } catch (Exception e) {
                            isGetBalanceSuccess = false;
                            e.printStackTrace();
                        }
                    } else {
                        CommonPayActivity.this.showShortToast(response.getReason());
                    }
                } else {
                    showShortToast("获取账户余额失败");
                }
            });
            utils.httpPost(MyBalanceData.ADDRESS, new MyBalanceData());
        } else {
            showShortToast("正在获取可用余额中，请稍后");
        }
    }

    /**
     * 切换支付方式
     */
    private void changePayTypeUI(boolean isFirstInit, PayTypeEnum payType) {
        // The new type is stored first and the previous one is kept in oldPayType. The balance
        // branch can then put either the old type or WeChat back when the switch is refused.
        PayTypeEnum oldPayType = mBean.getPayType();
        mBean.setPayType(payType);
        switch (mBean.getPayType()) {
            case WECHAT_PAY:
                ivZhifubaoPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                ivWechatPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                ivZhifubaoPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                ivWalletPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));

                ivWechatPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
                break;
            case ALI_PAY:
                ivWechatPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                ivWechatPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                ivZhifubaoPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                ivWalletPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));

                ivZhifubaoPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
                break;
            case BALANCE_PAY:
                // Balance not loaded yet: the selection is reverted. On first init it falls back
                // to WeChat silently; later clicks either report that a request is running or
                // start one.
                if (!isGetBalanceSuccess) {
                    mBean.setPayType(oldPayType);
                    if (isFirstInit) {
                        mBean.setPayType(PayTypeEnum.WECHAT_PAY);
                    } else if (isGettingBalance) {
                        showShortToast("可用余额尚未获取成功，请稍后再试");
                    } else {
                        getBalance();
                        showShortToast("正在获取可用余额中，请获取成功以后重试");
                    }
                    return;
                }

                // isEnoughBalance shows its own toast. Here the selection is only reverted, to
                // WeChat on first init or otherwise to the previous type.
                if (!isEnoughBalance()) {
                    mBean.setPayType(isFirstInit ? PayTypeEnum.WECHAT_PAY : oldPayType);
                    return;
                }
                ivZhifubaoPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                ivWechatPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                ivWechatPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                ivZhifubaoPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                ivWalletPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
                break;
            case WECHAT_PAY_ANOTHER:
                // On first init this hides the wallet, plain WeChat, plain Alipay and
                // Alipay-another rows, so only this method is offered. On a user click it just
                // deselects the other icons.
                ivWechatPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
                if (isFirstInit) {
                    llWechatPay.setVisibility(View.GONE);
                    llWalletPay.setVisibility(View.GONE);
                    llZhifubaoPayAnother.setVisibility(View.GONE);
                    llZhifubaoPay.setVisibility(View.GONE);
                } else {
                    ivZhifubaoPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivWechatPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivWalletPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivZhifubaoPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                }
                break;
            case ALI_PAY_ANOTHER:
                // Mirrors the WeChat-another branch: on first init every row except Alipay-another
                // is hidden, and otherwise the other icons are deselected.
                ivZhifubaoPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
                if (isFirstInit) {
                    llWechatPay.setVisibility(View.GONE);
                    llWalletPay.setVisibility(View.GONE);
                    llWechatPayAnother.setVisibility(View.GONE);
                    llZhifubaoPay.setVisibility(View.GONE);
                } else {
                    ivZhifubaoPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivWechatPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivWechatPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivWalletPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 余额是否足够
     */
    private boolean isEnoughBalance() {
        try {
            // The tag must hold the Float stored by getBalance. A missing tag fails on unboxing
            // and lands in the catch, which reports a balance error and returns false.
            if ((float) tvWalletBalance.getTag() < Float.valueOf(mBean.getPrice())) {
                showShortToast("余额不足，请使用其他方式支付");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("获取余额失败，请选择其他支付方式");
            return false;
        }
    }

    /**
     * 显示支付提示
     */
    protected void showPayAnotherHint() {
        // Warns that a pay-by-another order cannot later be paid another way. Confirming
        // re-applies the type with isFirstInit true, which hides the other rows, and then calls
        // pay. Cancelling does nothing.
        CustomerDialog dialog = new CustomerDialog(this, -1, "支付提示", "使用找人代付功能生成的订单，无法使用其他支付方式支付。点击确定按钮支付，取消按钮重新选择支付方式", true, true) {
            @Override
            public void positiveBtnClickListener() {
                //确认支付
                changePayTypeUI(true, mBean.getPayType());
                pay();
            }

            @Override
            public void navigationBtnClickListener() {

            }
        };
        dialog.setPositiveBtnTxt("确定");
        dialog.setNavigationBtnTxt("取消");
        dialog.showDialog();
    }

    /**
     * 显示支付提示
     */
    private void showPayUseBalance() {
        // Builds the order-type word for the confirmation text. Order types without a case leave
        // it empty, and the sentence still reads correctly.
        String orderType = "";
        if (mBean != null) {
            switch (mBean.getUnifiedOrderType()) {
                case INQUIRY:
                    orderType = "问诊";
                    break;
                case DRUG:
                    orderType = "药品";
                    break;
                case COMMODITY:
                    orderType = "商城";
                    break;
            }
        }

        // A balance payment needs this extra confirmation. Only the positive button goes on to
        // pay.
        CustomerDialog dialog = new CustomerDialog(this, -1, "支付提示", "确认使用余额支付" + orderType + "订单？", true, true) {
            @Override
            public void positiveBtnClickListener() {
                //确认支付
                pay();
            }

            @Override
            public void navigationBtnClickListener() {

            }
        };
        dialog.setPositiveBtnTxt("支付");
        dialog.setNavigationBtnTxt("取消");
        dialog.showDialog();
    }

    /****判断是否支持相应方式支付*/
    private void beforePay() {
        // Pay-by-another and balance payments go through a confirmation dialog first. WeChat and
        // Alipay first check that the app is installed and then pick a backend route from the
        // order type.
        if (mBean.getPayType() == PayTypeEnum.WECHAT_PAY_ANOTHER || mBean.getPayType() == PayTypeEnum.ALI_PAY_ANOTHER) {
            //找人代付
            showPayAnotherHint();
        } else if (mBean.getPayType() == PayTypeEnum.BALANCE_PAY) {
            //使用余额支付
            showPayUseBalance();
        } else if (mBean.getPayType() == PayTypeEnum.WECHAT_PAY) {
            //微信支付
            if (!ToolUtil.isAppInstalled(this, "com.tencent.mm")) {
                showShortToast("请先安装微信");
            } else {
                // Commodity and service orders use the Java backend flow. All other order types go
                // through the portal UnifiedOrder call in pay.
                if (mBean.getUnifiedOrderType() == UnifiedOrderType.COMMODITY||
                        mBean.getUnifiedOrderType() == UnifiedOrderType.SERVICE) {
                    wechatPayJava();
                } else {
                    pay();
                }
            }
        } else if (mBean.getPayType() == PayTypeEnum.ALI_PAY) {
            //支付宝支付
            if (!ToolUtil.isAppInstalled(UserApp.getInstance(), "com.eg.android.AlipayGphone")) {
                showShortToast("请先安装支付宝");
            } else {
                if (mBean.getUnifiedOrderType() == UnifiedOrderType.COMMODITY ||
                        mBean.getUnifiedOrderType() == UnifiedOrderType.SERVICE) {
                    aliPayJava();
                } else {
                    pay();
                }
            }
        }
    }

    /**
     * Shared lock across pay, wechatPayJava and aliPayJava. It is cleared by the SDK callbacks,
     * the WeChat success event, payByAnother and the pay-by-another activity result.
     */
    boolean isPaying;

    private void wechatPayJava() {
        if (isPaying) {
            return;
        }
        isPaying = true;
        showLoading();
        // Requests a WeChat unified order for the order id. On success the spinner stays up while
        // the WeChat SDK is launched, and the outcome arrives later as a WxPaySuccessedEvent.
        PayUtil.wechatPayJava(mRxLifeManager, mBean.getOrderId(), new PayUtil.WxCallback() {
            @Override
            public void callback(boolean success, WxUnifiedOrderResp resp, String msg) {
                isPaying = false;
                if (success) {
                    WxPayBean bean = PayUtil.wrapWxPayBean(resp);
                    RiseWxPay.getInstance(CommonPayActivity.this, bean).pay();
                } else {
                    dismissLoading();
                    showShortToast(msg);
                }
            }
        });
    }

    private void aliPayJava() {
        if (isPaying) {
            return;
        }
        isPaying = true;
        showLoading();
        PayUtil.aliPayJava(mRxLifeManager, mBean.getOrderId(), new PayUtil.AliCallback() {
            @Override
            public void callback(boolean success, AliUnifiedOrderResp resp, String msg) {
                isPaying = false;
                if (success) {
                    // Starts the Alipay SDK with the server's order string. Only resultStatus
                    // "9000" is treated as paid; then the Java order status is updated with "2"
                    // before paySuccessTodo runs.
                    AliPayUtil.getPayUtils(CommonPayActivity.this, resp.getData(), result -> {
                        isPaying = false;
                        String resultCode = result.get("resultStatus");
                        if ("9000".equals(resultCode)) {
                            UpdateJavaOrderStatusUtil.upadteJavaOrder(mRxLifeManager, mBean.getOrderId(), "2", new UpdateJavaOrderStatusUtil.Callback() {
                                @Override
                                public void onSuccess(RecallPayStatusResp resp) {
                                    paySuccessTodo();
                                }

                                @Override
                                public void onFailure(String msg) {
                                    showShortToast(msg);
                                }

                                @Override
                                public void onFinal() {
                                    dismissLoading();
                                }
                            });

                        } else {
                            // Any other status shows the SDK's memo text when present, or a
                            // generic failure message.
                            String memo = result.get("memo");
                            if (!TextUtils.isEmpty(memo)) {
                                dismissLoading();
                                showShortToast(memo);
                            } else {
                                showShortToast("支付失败");
                                dismissLoading();
                            }
                        }
                    }).start();
                } else {
                    // A failed unified-order request only hides the spinner. No message is shown.
                    dismissLoading();
                }
            }
        });
    }

    /**
     * 支付
     */
    private void pay() {
        // Only one UnifiedOrder request is allowed at a time. A repeated tap while paying shows a
        // toast instead.
        if (!isPaying) {
            isPaying = true;
            AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, true);
            // The four branches post to the same endpoint and differ only in the extra fields.
            // Inquiry and other types send an empty string, drug sends the address id, and
            // commodity sends the address id plus the remark.
            if (mBean.getUnifiedOrderType() == UnifiedOrderType.INQUIRY) {
                utils.httpPost("/ehealth.portalapi/api/OrderPay/UnifiedOrder", new PayVisitOrderData(mBean.getOrderId(), mBean.getPayType().getCode(), mBean.getUnifiedOrderType().getCode(), ""));
            } else if (mBean.getUnifiedOrderType() == UnifiedOrderType.COMMODITY) {
                utils.httpPost("/ehealth.portalapi/api/OrderPay/UnifiedOrder", new PayVisitOrderData(mBean.getOrderId(), mBean.getPayType().getCode(), mBean.getUnifiedOrderType().getCode(), mBean.getAddressId(), mBean.getfRemark()));
            } else if (mBean.getUnifiedOrderType() == UnifiedOrderType.DRUG) {
                utils.httpPost("/ehealth.portalapi/api/OrderPay/UnifiedOrder", new PayVisitOrderData(mBean.getOrderId(), mBean.getPayType().getCode(), mBean.getUnifiedOrderType().getCode(), mBean.getAddressId()));
            } else {
                utils.httpPost("/ehealth.portalapi/api/OrderPay/UnifiedOrder", new PayVisitOrderData(mBean.getOrderId(), mBean.getPayType().getCode(), mBean.getUnifiedOrderType().getCode(), ""));
            }

            utils.setOnResultListener((success, result, backInfo) -> {
                if (success) {
                    //解析创建订单时返回的bean
                    PayVisitOrderData.Response response = CoreGsonUtil.json2bean(result, PayVisitOrderData.Response.class);
                    PayTypeEnum payType = mBean.getPayType();
                    // A successful order needs both isOkResult and code "0". The returned order
                    // number is saved for confirmPayResult before branching on the pay type.
                    if (response.isOkResult() && "0".equals(response.getCode())) {
                        mFOrderNo = response.getFOrderNo();
                        // Spec code "1111" goes straight to success handling without launching any
                        // payment method.
                        if ("1111".equals(response.getSpecCode())) {
                            paySuccessTodo();
                            return;
                        }
                        // For WeChat, isPaying stays true until the WxPaySuccessedEvent handler
                        // clears it.
                        if (payType == PayTypeEnum.WECHAT_PAY) {
                            //直接调起微信支付
                            WxPayBean bean = new WxPayBean();
                            // The signing fields are copied one by one from the server response
                            // into the WeChat SDK bean.
                            bean.nonc_time = response.getNoncestr();
                            bean.partnerid = response.getPartnerid();
                            bean.prepayId = response.getPrepayid();
                            bean.packageId = response.getPackageId();
                            bean.time_stamp = response.getTimestamp();
                            bean.sign = response.getPaySign();
                            RiseWxPay.getInstance(this, bean).pay();
                        } else if (payType == PayTypeEnum.ALI_PAY) {
                            //支付宝支付
                            AliPayUtil.getPayUtils(CommonPayActivity.this, response.getPaystr(), result1 -> {
                                isPaying = false;
                                String resultCode = result1.get("resultStatus");
                                // After Alipay reports "9000", the payment is confirmed with the
                                // portal using mFOrderNo before the screen finishes.
                                if ("9000".equals(resultCode)) {
                                    confirmPayResult();
                                } else {
                                    String memo = result1.get("memo");
                                    if (!TextUtils.isEmpty(memo)) {
                                        showShortToast(memo);
                                    } else {
                                        showShortToast("支付失败");
                                    }
                                }
                            }).start();
                        } else if (payType == PayTypeEnum.WECHAT_PAY_ANOTHER) {
                            // Both pay-by-another types open the share screen with the server's
                            // pay URL. The outcome comes back through onActivityResult or
                            // PayForOtherSuccessEvent.
                            showPayHint = false;
                            //跳转至微信分享页面
                            payByAnother(response.getPayurl());
                        } else if (payType == PayTypeEnum.ALI_PAY_ANOTHER) {
                            showPayHint = false;
                            //跳转至支付宝分享页面
                            payByAnother(response.getPayurl());
                        } else if (payType == PayTypeEnum.BALANCE_PAY) {
                            // For balance payments the server has already settled the order in
                            // this call, so success handling runs directly.
                            paySuccessTodo();
                        }
                    } else if ("6".equals(
                            response.getCode())) {//此药品无价格，请自行到药店进行购买
                        // Code "6" shows a dismiss-only dialog instead of a toast and releases the
                        // lock so another method can be tried.
                        isPaying = false;
                        showPayHint("此药品无价格，请自行到药店进行购买！");
                    } else {
                        isPaying = false;
                        showShortToast(response.getReason());
                    }
                } else {
                    isPaying = false;
                    showShortToast(result);
                }
            });
        } else {
            showShortToast("正在支付中，请勿重复操作");
        }
    }

    /**
     * 显示支付结果提示
     */
    private void showPayHint(String hint) {
        // Dialog with a single positive button whose handler does nothing, so it only informs the
        // user.
        CustomerDialog dialog = new CustomerDialog(this, -1, "支付提示", hint, true, false) {

            @Override
            public void positiveBtnClickListener() {

            }

            @Override
            public void navigationBtnClickListener() {

            }
        };

        dialog.setPositiveBtnTxt("知道了");
        dialog.showDialog();
    }

    /**
     * 微信，支付宝支付回调
     */
    protected void confirmPayResult() {
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, true);
        // Sends the saved order number, the pay type code and the stored PORTAL_ID (empty if
        // unset). Only isOkResult with code "0" counts as confirmed.
        utils.httpPost(ConfirmPayOrderResult.ADDRESS, new ConfirmPayOrderResult(mFOrderNo, mBean.getPayType().getCode(), SharedPreferenceUtil.getString("PORTAL_ID", "")));
        utils.setOnResultListener((isSuccess, response, backInfo) -> {
            if (isSuccess) {
                BaseAspResp info = CoreGsonUtil.json2bean(response, BaseAspResp.class);
                if (info.isOkResult() && "0".equals(info.getCode())) {
                    paySuccessTodo();
                } else {
                    CommonPayActivity.this.showShortToast(info.getReason());
                }
            } else {
                showShortToast(response);
            }
        });
    }

    /**
     * 找人代付回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isPaying is cleared on a successful pay-by-another result even when the payment is later
        // ignored as already handled.
        if (resultCode == RESULT_OK && requestCode == PAY_BY_ANOTHER) {
            isPaying = false;
            if (!isPaySuccess) {//避免连续受到支付成功回调以及此回调
                // The returned "result" JSON is parsed. An empty string or any code other than 1
                // leaves the screen open with no message.
                String payResultInfo = data.getStringExtra("result");
                if (!TextUtils.isEmpty(payResultInfo)) {
                    PayResultBean result = CoreGsonUtil.json2bean(payResultInfo, PayResultBean.class);
                    if (result.getCode() == 1) {//1为已支付
                        showShortToast("支付成功");
                        paySuccessTodo();
                        // This drug refresh event is posted for every order type, after
                        // paySuccessTodo has already posted its own events and called finish.
                        EventBus.getDefault().post(new DrugOrderRefreshEvent());
                    }
                }
            }
        }
    }

    /*****找人代付支付回调*/
    public void onEventMainThread(PayForOtherSuccessEvent event) {
        // The flag is set before success handling, so a later activity result for the same payment
        // is skipped.
        if (!isPaySuccess) {//避免连续受到支付成功回调以及找人代付回调
            isPaySuccess = true;
            showShortToast("支付成功");
            paySuccessTodo();
        }
    }

    public void onEventMainThread(WxPaySuccessedEvent event) {
        isPaying = false;
        // Code 0 is the success case. Service orders update the Java order status with "1", post a
        // MallOrder event and finish themselves, while other orders confirm through
        // confirmPayResult.
        if (event.getCode() == 0) {   //wx pay success
            if (getIntent().getBooleanExtra(TAG_IS_SERVICE_ORDER,false)) {
                showLoading();
                UpdateJavaOrderStatusUtil.upadteJavaOrder(mRxLifeManager, mBean.getOrderId(), "1", new UpdateJavaOrderStatusUtil.Callback() {
                    @Override
                    public void onSuccess(RecallPayStatusResp resp) {
                        EventBus.getDefault().post(new MyOrderBean.MallOrder());
                        setResult(RESULT_OK);
                        CommonPayActivity.this.finish();
                    }
                    @Override
                    public void onFailure(String msg) {
                        showShortToast(msg);
                    }
                    @Override
                    public void onFinal() {
                        dismissLoading();
                    }
                });
            }else{
                confirmPayResult();
            }
        } else {
            // Any non-zero WeChat result only hides the spinner, leaving the user on the screen to
            // retry.
            dismissLoading();
        }
    }

    /**
     * 支付成功后操作
     */
    public void paySuccessTodo() {
        // The result is set before finish so the caller receives RESULT_OK. The general list
        // refresh is always posted, and the inquiry or drug refresh only for that order type.
        setResult(RESULT_OK);
        EventBus.getDefault().post(new RefreshOrderList());
        if (mBean.getUnifiedOrderType() == UnifiedOrderType.INQUIRY) {
            EventBus.getDefault().post(new InquiryOrderRefreshEvent());
        } else if (mBean.getUnifiedOrderType() == UnifiedOrderType.DRUG) {
            EventBus.getDefault().post(new DrugOrderRefreshEvent());
        }
        finish();
    }

    /**
     * 找人代付
     */
    protected void payByAnother(String address) {
        // The lock is released before leaving, because the result arrives through onActivityResult
        // and not through a request callback.
        isPaying = false;
        PayDrugOrderByAnotherActivity.payByAnother(this, address, PAY_BY_ANOTHER);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Every row uses this activity as its click listener. onClick maps each id to a pay type
        // or, for the button, to beforePay.
        findViewById(R.id.btn_pay_cp).setOnClickListener(this);
        findViewById(R.id.ll_wechat_pay).setOnClickListener(this);
        findViewById(R.id.ll_zhifubao_pay).setOnClickListener(this);
        findViewById(R.id.ll_wechat_pay_another).setOnClickListener(this);
        findViewById(R.id.ll_zhifubao_pay_another).setOnClickListener(this);
        findViewById(R.id.ll_wallet_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A row click passes isFirstInit false, so changePayTypeUI only swaps icons and never
        // hides rows.
        switch (view.getId()) {
            case R.id.btn_pay_cp:
                beforePay();
                break;
            case R.id.ll_wechat_pay:
                changePayTypeUI(false, PayTypeEnum.WECHAT_PAY);
                break;
            case R.id.ll_zhifubao_pay:
                changePayTypeUI(false, PayTypeEnum.ALI_PAY);
                break;
            case R.id.ll_wechat_pay_another:
                changePayTypeUI(false, PayTypeEnum.WECHAT_PAY_ANOTHER);
                break;
            case R.id.ll_zhifubao_pay_another:
                changePayTypeUI(false, PayTypeEnum.ALI_PAY_ANOTHER);
                break;
            case R.id.ll_wallet_pay:
                changePayTypeUI(false, PayTypeEnum.BALANCE_PAY);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base class tears down, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
