/*
 * Shows the payment screen for one drug order. It loads the order detail by id, fills in the drug
 * list, the totals and the pickup or delivery details, and then fetches the wallet balance. The
 * user picks a payment method, which is held in mPayType. For TYPE_FREE orders the user can also
 * switch between store pickup and home delivery, and each switch is confirmed with the server
 * through editGetDrugWay before the view changes. The pay button builds a
 * PayVisitOrderData.NetReqBody and hands it to the base class. A pay-for-another success, arriving
 * either as an activity result or as an EventBus event, reaches paySuccessTodo once, guarded by
 * isPaySuccess.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.commonlib.widget.ListViewForScrollView;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.MyOrderDrugSubAdapter;
import com.jalnerex.ehealth.user.apiBean.EditGetDrugWayData;
import com.jalnerex.ehealth.user.apiBean.GetReceiveAddressList;
import com.jalnerex.ehealth.user.apiBean.MyOrderDrugDetailData;
import com.jalnerex.ehealth.user.apiBean.PayVisitOrderData;
import com.jalnerex.ehealth.user.apiBean.platform.MyBalanceData;
import com.jalnerex.ehealth.user.base.BasePayOrderActivity;
import com.jalnerex.ehealth.user.bean.BottomDialogBean;
import com.jalnerex.ehealth.user.bean.PayResultBean;
import com.jalnerex.ehealth.user.bean.ReceiverAddress;
import com.jalnerex.ehealth.user.enums.GetDrugWayEnum;
import com.jalnerex.ehealth.user.enums.OrderTypeEnum;
import com.jalnerex.ehealth.user.enums.PayTypeEnum;
import com.jalnerex.ehealth.user.events.DrugOrderRefreshEvent;
import com.jalnerex.ehealth.user.events.PayForOtherSuccessEvent;
import com.jalnerex.ehealth.user.events.RefreshOrderList;
import com.jalnerex.ehealth.user.ui.PayDrugOrderByAnotherActivity;
import com.jalnerex.ehealth.user.ui.mall.AddressListActivity;
import com.jalnerex.ehealth.user.widget.BottomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself, so one onClick dispatches every row registered in
 * initListener.
 */
@Deprecated
public class DrugOrderPayActivity extends BasePayOrderActivity implements View.OnClickListener {
    ImageView ivWeChatPay;
    ImageView ivAliPay;
    /*选择药房*/
    RelativeLayout rlSelectDrugstoreInfo;
    TextView tvSelectDrugstoreName;
    TextView tvSelectDrugstoreAddress;
    /*选择收货地址*/
    RelativeLayout rlSelectReceiverInfo;
    TextView tvSelectReceiverName;
    TextView tvSelectReceiverPhone;
    TextView tvSelectReceiverAddress;
    /**
     * Request codes matched in onActivityResult; REQUEST_SELECT_RECEIVE_ADDRESS is the one passed
     * to AddressListActivity.choiceAddr.
     */
    private final int REQUEST_SELECT_DRUG_STORE = 0x7B;
    private final int REQUEST_SELECT_RECEIVE_ADDRESS = 0x171;
    ListViewForScrollView listViewDrugMsg;
    TextView tvTotalNum;
    TextView tvSubtotal;
    TextView tvResult;
    LinearLayout llSelectAddress;
    TextView tvPostage;
    TextView tvTakeDrugType;
    TextView tvSelectAddress;
    TextView tvDrugstoreNameLabel;
    LinearLayout llTakeDrugWay;
    LinearLayout llSelectTakeDrugType;
    TextView tvDrugstore;
    TextView tvAddress;
    RelativeLayout rlDrugstoreInfo;
    TextView tvReceiverName;
    TextView tvReceiverPhone;
    TextView tvReceiverAddress;
    RelativeLayout rlReceiverInfo;
    LinearLayout llRootDrugOrderPay;
    ImageView ivWechatPayAnother;
    LinearLayout llWechatPayAnother;
    ImageView ivZhifubaoPayAnother;
    LinearLayout llZhifubaoPayAnother;
    LinearLayout llWechatPay;
    LinearLayout llZhifubaoPay;
    /**
     * Index 0 is store pickup and index 1 is home delivery. The text in tvTakeDrugType is compared
     * against these entries to tell the current way, so whatever is written there must come from
     * this array.
     */
    private String[] takeDrugTypeStr = new String[]{GetDrugWayEnum.TAKE_TO_STORE.getWayName(),
        GetDrugWayEnum.HOME_DELIVEY.getWayName()};

    private String[] takeDrugTypeTags = new String[]{"0", "1"};
    private MyOrderDrugSubAdapter adapter = new MyOrderDrugSubAdapter(this);
    /**
     * Default selection until hidePayWayChoice or a row tap changes it; its code is sent as
     * PayType in the pay request.
     */
    private PayTypeEnum mPayType = PayTypeEnum.WECHAT_PAY;
    private String mDrugOrderId;
    /**
     * Key for the order id in both the launch intent and the saved state.
     */
    private static final String kEY_DRUG_ORDER_ID = "keyDrugOrderId";
    /**
     * 找人代付返回值
     */
    private static final int PAY_BY_ANOTHER = 0x1A5;
    /**
     * Public so the caller can match the result of startCurrentAct.
     */
    public static final int REQUESTCODE_PAY_SUCCESS = 0x1212;
    /**
     * Built by showGetDrugWayDialog on first use and reused after that.
     */
    private List<BottomDialogBean> mGetDrugWayDialogBeen;
    /**
     * Address id sent with a delivery edit; it is set from the picker result or from the default
     * address.
     */
    private String mAddressId;
    private ReceiverAddress mDefReceiverAddress;
    /*余额支付*/
    TextView tvWalletBalance;
    LinearLayout llWalletPay;
    ImageView ivWalletPay;
    /*余额不足*/
    TextView tvHaveNoEnoughMoney;

    /**
     * Order detail from the server, set in showData2View and read by the pay request, the balance
     * code and the pickup edit.
     */
    private MyOrderDrugDetailData.Response mResponse;
    /**
     * Guards paySuccessTodo so it runs once even when both the event and the pay-for-another
     * result arrive.
     */
    private boolean isPaySuccess = false;
    /**
     * isGetBalance marks a balance request in flight; isGetBalanceSuccess records that the last
     * request returned an ok response.
     */
    private boolean isGetBalance = false;
    private boolean isGetBalanceSuccess = false;

    /**
     * Asks for confirmation before paying. On confirm it reapplies hidePayWayChoice with the
     * current mPayType code, which for a pay-for-another type hides the other rows and sets
     * showPayHint to false. It then calls pay with the same request body. Cancel does nothing, so
     * the user stays here to choose again.
     */
    @Override
    protected void showPayHint(final PayVisitOrderData.NetReqBody requestBody) {
        // 上次支付方式是找人代付
        CustomerDialog dialog = new CustomerDialog(this, -1, "支付提示", "使用找人代付功能生成的订单，无法使用其他支付方式支付。点击确定按钮支付，取消按钮重新选择支付方式", true, true) {
            @Override
            public void positiveBtnClickListener() {
                // 选择之前的支付方式
                hidePayWayChoice(mPayType.getCode());
                pay(requestBody);
            }
            @Override
            public void navigationBtnClickListener() {
            }
        };
        dialog.setPositiveBtnTxt("确定");
        dialog.setNavigationBtnTxt("取消");
        dialog.showDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Falls back to the launch extras when there is no saved state; whichever bundle is used
        // must be present and carry kEY_DRUG_ORDER_ID.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        // Read before super.onCreate and setContentView so the id is in place before the screen's
        // setup runs; getPayOrderInfo, editGetDrugWay and the pay request all send it.
        mDrugOrderId = savedInstanceState.getString(kEY_DRUG_ORDER_ID);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_drug_order_pay);
        setTitle("支付");
    }

    /**
     * EventBus handler for a pay-for-another success. The isPaySuccess check lets only the first
     * of this event and the PAY_BY_ANOTHER result run paySuccessTodo.
     */
    public void onEventMainThread(PayForOtherSuccessEvent event) {
        if (!isPaySuccess) {
            isPaySuccess = true;
            showShortToast("支付成功");
            paySuccessTodo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key the launch intent uses, so onCreate reads it the same way after
        // recreation.
        outState.putString(kEY_DRUG_ORDER_ID, mDrugOrderId);
    }

    /**
     * Starts the screen for a result under REQUESTCODE_PAY_SUCCESS; on success paySuccessTodo sets
     * RESULT_OK, so the caller receives that pair.
     */
    public static void startCurrentAct(Activity activity, String drugOrderId) {
        Intent intent = new Intent(activity, DrugOrderPayActivity.class);
        intent.putExtra(kEY_DRUG_ORDER_ID, drugOrderId);
        activity.startActivityForResult(intent, REQUESTCODE_PAY_SUCCESS);
    }

    @Override
    public void paySuccessTodo() {
        // RESULT_OK is set before finish so the starting activity receives it. The two posts let
        // order screens listening on the default EventBus reload.
        setResult(RESULT_OK);
        EventBus.getDefault().post(new RefreshOrderList());
        EventBus.getDefault().post(new DrugOrderRefreshEvent());
        finish();
    }

    @Override
    public void initViewIds() {
        // The base class binds its own views first. Each field below must be bound before initView
        // and initListener touch it.
        super.initViewIds();
        tvDrugstoreNameLabel = (TextView) findViewById(R.id.tv_drugstore_name_lable);
        listViewDrugMsg = (ListViewForScrollView) findViewById(R.id.listview_drug_msg);
        tvTotalNum = (TextView) findViewById(R.id.tv_total_num);
        tvSubtotal = (TextView) findViewById(R.id.tv_subtotal);
        tvResult = (TextView) findViewById(R.id.tv_result);
        llSelectAddress = (LinearLayout) findViewById(R.id.ll_select_address);
        tvPostage = (TextView) findViewById(R.id.tv_postage);
        tvTakeDrugType = (TextView) findViewById(R.id.tv_take_drug_type);
        tvSelectAddress = (TextView) findViewById(R.id.tv_select_address);
        ivWeChatPay = (ImageView) findViewById(R.id.iv_wechat_pay);
        ivAliPay = (ImageView) findViewById(R.id.iv_zhifubao_pay);

        rlSelectDrugstoreInfo = (RelativeLayout) findViewById(R.id.rl_select_drugstore_info);
        tvSelectDrugstoreName = (TextView) findViewById(R.id.tv_select_drugstore_name);
        tvSelectDrugstoreAddress = (TextView) findViewById(R.id.tv_select_drugstore_address);

        rlSelectReceiverInfo = (RelativeLayout) findViewById(R.id.rl_select_receiver_info);
        tvSelectReceiverName = (TextView) findViewById(R.id.tv_select_receiver_name);
        tvSelectReceiverPhone = (TextView) findViewById(R.id.tv_select_receiver_phone);
        tvSelectReceiverAddress = (TextView) findViewById(R.id.tv_select_receiver_address);

        llTakeDrugWay = (LinearLayout) findViewById(R.id.ll_take_drug_way);
        llSelectTakeDrugType = (LinearLayout) findViewById(R.id.ll_select_take_drug_type);
        tvDrugstore = (TextView) findViewById(R.id.tv_drugstore);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        rlDrugstoreInfo = (RelativeLayout) findViewById(R.id.rl_drugstore_info);
        tvReceiverName = (TextView) findViewById(R.id.tv_receiver_name);
        tvReceiverPhone = (TextView) findViewById(R.id.tv_receiver_phone);
        tvReceiverAddress = (TextView) findViewById(R.id.tv_receiver_address);
        rlReceiverInfo = (RelativeLayout) findViewById(R.id.rl_receiver_info);
        llRootDrugOrderPay = (LinearLayout) findViewById(R.id.ll_root_drug_order_pay);
        ivWechatPayAnother = (ImageView) findViewById(R.id.iv_wechat_pay_another);
        llWechatPayAnother = (LinearLayout) findViewById(R.id.ll_wechat_pay_another);
        ivZhifubaoPayAnother = (ImageView) findViewById(R.id.iv_zhifubao_pay_another);
        llZhifubaoPayAnother = (LinearLayout) findViewById(R.id.ll_zhifubao_pay_another);
        llWechatPay = (LinearLayout) findViewById(R.id.ll_wechat_pay);
        llZhifubaoPay = (LinearLayout) findViewById(R.id.ll_zhifubao_pay);
        /*余额支付*/
        tvWalletBalance = (TextView) findViewById(R.id.tv_wallet_balance);
        tvHaveNoEnoughMoney = (TextView) findViewById(R.id.tv_have_no_enough_moneny);
        ivWalletPay = (ImageView) findViewById(R.id.iv_wallet_pay);
        llWalletPay = (LinearLayout) findViewById(R.id.ll_wallet_pay);

    }

    @Override
    protected void initView() {

        // These rows are shown up front. showData2View, through hidePayWayChoice, hides them again
        // when the order already has a pay-for-another type.
        llWechatPayAnother.setVisibility(View.VISIBLE);
        llZhifubaoPayAnother.setVisibility(View.VISIBLE);
        llWalletPay.setVisibility(View.VISIBLE);

        // Only starts the order request; the views are filled later in its result listener.
        getPayOrderInfo();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.ll_select_address).setOnClickListener(this);
        findViewById(R.id.ll_select_take_drug_type).setOnClickListener(this);
        findViewById(R.id.ll_wechat_pay).setOnClickListener(this);
        findViewById(R.id.ll_zhifubao_pay).setOnClickListener(this);
        findViewById(R.id.tv_pay_order).setOnClickListener(this);
        findViewById(R.id.rl_select_receiver_info).setOnClickListener(this);
        findViewById(R.id.ll_wechat_pay_another).setOnClickListener(this);
        findViewById(R.id.ll_zhifubao_pay_another).setOnClickListener(this);
        findViewById(R.id.ll_wallet_pay).setOnClickListener(this);

        // The adapter starts empty and gets its rows in showData2View.
        listViewDrugMsg.setAdapter(adapter);

    }

    /**
     * 绑定处方笺数据
     */
    private void showData2View(MyOrderDrugDetailData.Response response) {
        llRootDrugOrderPay.setVisibility(View.VISIBLE);
        // Stored before anything else reads it: the pay button, the balance listener,
        // getBalanceSuccess and the pickup edit all use mResponse.
        mResponse = response;
        // The server's stored pay type preselects the method, so a reloaded order keeps the method
        // chosen earlier.
        hidePayWayChoice(mResponse.getPayType());
        // 药店名
        tvDrugstoreNameLabel.setText(response.getDrugstore());
        // 数据源
        adapter.setListData(response.getListDrugOrder());
        // 总数
        tvTotalNum.setText(String.format(
                "共%s件药品", response.getFAllqty()));
        // 小计
        tvSubtotal.setText(StringUtils.handleMoney(response.getFSumEntryMoney()));
        // 邮费
        tvPostage.setText(StringUtils.handleMoney(response.getExpressFee()));
        // 合计
        tvResult.setText(StringUtils.handleMoney(response.getFAllMoney()));

        // A null visit type and the picture or video types get the read-only block from
        // showExportVisit, and only TYPE_FREE lets the user change the way. Any other non-null
        // value matches neither branch and leaves both blocks as the layout set them.
        if (response.getVisitType() != null) {
            if (String.valueOf(OrderTypeEnum.TYPE_FREE.getCode()).equals(response.getVisitType())) {
                llTakeDrugWay.setVisibility(View.GONE);
                llSelectTakeDrugType.setVisibility(View.VISIBLE);
                // FRemarkState picks the starting way. The label written here is what onClick and
                // selectDrugstoreOrReceiverInfo later compare, so it serves as the current way. If
                // FRemarkState matches neither code, the label stays unset.
                if (GetDrugWayEnum.TAKE_TO_STORE.getCode() == response.getFRemarkState()) {
                    showSelectDrugstoreInfo();
                    tvTakeDrugType.setText(takeDrugTypeStr[0]);
                    tvSelectDrugstoreName.setText(response.getDrugstore());
                    tvSelectDrugstoreAddress.setText(response.getDrugstoreAddress());
                } else if (GetDrugWayEnum.HOME_DELIVEY.getCode() == response.getFRemarkState()) {
                    // showSelectView clears the receiver name and showSelectReceviverInfo then
                    // hides the prompt row; the name is set again right after from the server's
                    // record.
                    showSelectView();
                    showSelectReceviverInfo();
                    tvTakeDrugType.setText(takeDrugTypeStr[1]);
                    tvSelectReceiverName.setText(response.getReceiver());
                    tvSelectReceiverPhone.setText(response.getReceiverPhone());
                    tvSelectReceiverAddress.setText(response.getReceiverAddress());
                }
            } else if (String.valueOf(OrderTypeEnum.TYPE_PICTURE.getCode()).equals(response.getVisitType())
                    || String.valueOf(OrderTypeEnum.TYPE_VIDEO.getCode()).equals(response.getVisitType())) {
                showExportVisit(response);
            }
        } else {
            showExportVisit(response);
        }
    }

    /**
     * 自动隐藏其他支付方式选择
     *
     * @param getPayType
     */
    private void hidePayWayChoice(String getPayType) {
        // Maps a pay type code to the radio rows. WECHAT_PAY and ALI_PAY only move the selected
        // mark. A pay-for-another type also sets the inherited showPayHint to false and hides
        // every other row, so only that row stays. BALANCE_PAY and the other values fall to
        // default and change neither mPayType nor the rows.
        PayTypeEnum payTypeEnum = PayTypeEnum.getType(getPayType);
        switch (payTypeEnum) {
            case WECHAT_PAY:
                mPayType = PayTypeEnum.WECHAT_PAY;
                ivAliPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                ivWechatPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                ivZhifubaoPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                ivWalletPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                ivWeChatPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
                break;
            case ALI_PAY:
                mPayType = PayTypeEnum.ALI_PAY;
                ivWeChatPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                ivWechatPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                ivZhifubaoPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                ivWalletPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                ivAliPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
                break;
            case WECHAT_PAY_ANOTHER:
                mPayType = PayTypeEnum.WECHAT_PAY_ANOTHER;
                showPayHint = false;
                llWechatPay.setVisibility(View.GONE);
                llZhifubaoPay.setVisibility(View.GONE);
                llZhifubaoPayAnother.setVisibility(View.GONE);
                llWalletPay.setVisibility(View.GONE);
                ivWechatPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
                break;
            case ALI_PAY_ANOTHER:
                mPayType = PayTypeEnum.ALI_PAY_ANOTHER;
                showPayHint = false;
                llWechatPay.setVisibility(View.GONE);
                llZhifubaoPay.setVisibility(View.GONE);
                llWechatPayAnother.setVisibility(View.GONE);
                llWalletPay.setVisibility(View.GONE);
                ivZhifubaoPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
                break;
            default:
                break;
        }
    }

    /**
     * 药品视频图文处方笺订单
     */
    private void showExportVisit(MyOrderDrugDetailData.Response response) {
        // Shows the recorded way without letting it be changed: the drugstore block for
        // TAKE_TO_STORE, the receiver block for HOME_DELIVEY, and the receiver block hidden for
        // any other state.
        llTakeDrugWay.setVisibility(View.VISIBLE);
        if (GetDrugWayEnum.TAKE_TO_STORE.getCode() == response.getFRemarkState()) {
            rlDrugstoreInfo.setVisibility(View.VISIBLE);
            tvDrugstore.setText(response.getDrugstore());
            tvAddress.setText(response.getDrugstoreAddress());
        } else if (GetDrugWayEnum.HOME_DELIVEY.getCode() == response.getFRemarkState()) {
            rlReceiverInfo.setVisibility(View.VISIBLE);
            tvReceiverName.setText(response.getReceiver());
            tvReceiverPhone.setText(response.getReceiverPhone());
            tvReceiverAddress.setText(response.getReceiverAddress());
        } else {
            rlReceiverInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 选择取药方式
     */
    private void showGetDrugWayDialog() {
        // Reusing the list is harmless because the callbacks read tvTakeDrugType and mResponse at
        // tap time, not when the list is built.
        if (mGetDrugWayDialogBeen == null) {
            mGetDrugWayDialogBeen = new ArrayList<>();
            mGetDrugWayDialogBeen.add(new BottomDialogBean(takeDrugTypeStr[0], 0, new BottomDialogBean.Callback() {
                @Override
                public void callback() {

                    // 到店取药
                    if (takeDrugTypeStr[0].equals(tvTakeDrugType.getText())) {
                        return;
                    }
                    // The label changes only after the server accepts the pickup edit. On failure
                    // editGetDrugWay has already shown a toast, and the screen stays on delivery.
                    editGetDrugWay(true, new IEditGetDrugWayResult() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            if (isSuccess) {
                                tvTakeDrugType.setText(takeDrugTypeStr[0]);

                                showSelectDrugstoreInfo();
                                // The drugstore is filled from mResponse only when the field is
                                // empty, so a value shown earlier is kept.
                                if (TextUtils.isEmpty(tvSelectDrugstoreName.getText())) {
                                    tvSelectDrugstoreName.setText(mResponse.getDrugstore());
                                    tvSelectDrugstoreAddress.setText(mResponse.getDrugstoreAddress());
                                }
                            }
                        }
                    });
                }
            }));

            mGetDrugWayDialogBeen.add(new BottomDialogBean(takeDrugTypeStr[1], 0, new BottomDialogBean.Callback() {
                @Override
                public void callback() {
                    // 邮寄取药
                    if (takeDrugTypeStr[1].equals(tvTakeDrugType.getText())) {
                        return;
                    }
                    // Unlike pickup, the label switches to delivery before any server call.
                    // getReceiverInfo then either applies the default address or leaves the prompt
                    // row for the user to pick one.
                    tvTakeDrugType.setText(takeDrugTypeStr[1]);
                    getReceiverInfo();
                }
            }));

            mGetDrugWayDialogBeen.add(new BottomDialogBean("取消", 1, null));
        }
        BottomDialog.showBottomDialog(this, mGetDrugWayDialogBeen);
    }

    @Override
    public void onClick(View v) {
        // Tapping the receiver block reopens the address list, so a shown address can be replaced;
        // the new choice is applied in onActivityResult.
        if (v.getId() == R.id.rl_select_receiver_info) {
            AddressListActivity.choiceAddr(this, REQUEST_SELECT_RECEIVE_ADDRESS, "");

        } else if (v.getId() == R.id.tv_pay_order) {
            // Builds the pay request from mPayType and the order id. It reads mResponse, so it
            // depends on the order detail having loaded.
            PayVisitOrderData.NetReqBody requestBody = new PayVisitOrderData.NetReqBody();
            requestBody.PayType = mPayType.getCode();
            requestBody.BusinessType = PayVisitOrderData.BusinessTypeEnum.TYPE_DRUG.getCode();
            requestBody.OrderId = mDrugOrderId;
            requestBody.Drugstore = mResponse.getDrugstore();
            requestBody.DrugstoreAddress = mResponse.getDrugstoreAddress();
            // Delivery is detected by the label text. The receiver fields come from the views the
            // user set, and an empty name stops the request. Because showSelectView clears that
            // name, payment stays blocked until an address is applied.
            if (takeDrugTypeStr[1].equals(tvTakeDrugType.getText().toString())) {
                requestBody.FType = GetDrugWayEnum.HOME_DELIVEY.getCode();
                requestBody.Receiver = tvSelectReceiverName.getText().toString();
                requestBody.ReceiverPhone = tvSelectReceiverPhone.getText().toString();
                requestBody.ReceiverAddress = tvSelectReceiverAddress.getText().toString();
                if (TextUtils.isEmpty(requestBody.Receiver)) {
                    showShortToast("请选择收货地址");
                    return;
                }
            } else {
                // For pickup, or a label that matches neither way, the server's own FRemarkState
                // and receiver fields are sent back unchanged.
                requestBody.FRemark = String.valueOf(mResponse.getFRemarkState());
                requestBody.Receiver = mResponse.getReceiver();
                requestBody.ReceiverPhone = mResponse.getReceiverPhone();
                requestBody.ReceiverAddress = mResponse.getReceiverAddress();
            }

            startPayOrderActive(requestBody);
        }
        else {
            switch (v.getId()) {
                case R.id.ll_select_address:
                    selectDrugstoreOrReceiverInfo();
                    break;
                case R.id.ll_select_take_drug_type:
                    showGetDrugWayDialog();
                    break;
                case R.id.ll_wallet_pay:
                    // The wallet cannot be selected until a balance has loaded and covers the
                    // total; getBalanceSuccess shows the reason when it refuses.
                    if (!getBalanceSuccess()) {
                        return;
                    }
                    // Each method row clears the other four marks, sets its own and records the
                    // matching PayTypeEnum. Only these cases and hidePayWayChoice keep the visible
                    // mark and mPayType in step.
                    ivAliPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivWeChatPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivWechatPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivZhifubaoPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivWalletPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
                    mPayType = PayTypeEnum.BALANCE_PAY;
                    break;
                case R.id.ll_wechat_pay:
                    ivWalletPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivAliPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivWechatPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivZhifubaoPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivWeChatPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
                    mPayType = PayTypeEnum.WECHAT_PAY;
                    break;
                case R.id.ll_zhifubao_pay:
                    ivWalletPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivWeChatPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivWechatPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivZhifubaoPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivAliPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
                    mPayType = PayTypeEnum.ALI_PAY;
                    break;
                case R.id.ll_wechat_pay_another:
                    ivAliPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivWeChatPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivWalletPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivZhifubaoPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivWechatPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
                    mPayType = PayTypeEnum.WECHAT_PAY_ANOTHER;
                    break;
                case R.id.ll_zhifubao_pay_another:
                    ivAliPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivWeChatPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivWechatPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivWalletPay.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_unselected));
                    ivZhifubaoPayAnother.setImageDrawable(getResources().getDrawable(R.drawable.pay_way_selected));
                    mPayType = PayTypeEnum.ALI_PAY_ANOTHER;
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 选择地址
     */
    private void selectDrugstoreOrReceiverInfo() {
        // For pickup there is no store picker; the selected drugstore block is simply shown. For
        // delivery the address list opens, and its result is handled under
        // REQUEST_SELECT_RECEIVE_ADDRESS. Any other label text does nothing.
        if (takeDrugTypeStr[0].equals(tvTakeDrugType.getText().toString())) {
            showSelectDrugstoreInfo();
        } else if (takeDrugTypeStr[1].equals(tvTakeDrugType.getText().toString())) {
            AddressListActivity.choiceAddr(this, REQUEST_SELECT_RECEIVE_ADDRESS, "");
            // 到地址列表界面
        }
    }

    /**
     * Shows the select-address prompt and hides both info blocks. Clearing the receiver name makes
     * the pay check in onClick fail until an address is chosen.
     */
    final void showSelectView() {
        rlSelectDrugstoreInfo.setVisibility(View.GONE);
        rlSelectReceiverInfo.setVisibility(View.GONE);
        llSelectAddress.setVisibility(View.VISIBLE);
        tvSelectReceiverName.setText("");
    }

    @Override
    protected void payByAnother(String drugOrderId) {
        PayDrugOrderByAnotherActivity.payByAnother(this, drugOrderId, PAY_BY_ANOTHER);
    }

    private void showSelectDrugstoreInfo() {
        rlSelectDrugstoreInfo.setVisibility(View.VISIBLE);
        rlSelectReceiverInfo.setVisibility(View.GONE);
        llSelectAddress.setVisibility(View.GONE);
    }

    private void showSelectReceviverInfo() {
        rlSelectDrugstoreInfo.setVisibility(View.GONE);
        rlSelectReceiverInfo.setVisibility(View.VISIBLE);
        llSelectAddress.setVisibility(View.GONE);
    }

    /**
     * Asks the server to switch this order's way and reports the outcome to result. Success needs
     * both the transport flag and a response with isOkResult and code "0". Each path calls result
     * once, and the failure paths also show a toast.
     */
    private void editGetDrugWay(boolean isToStore, final IEditGetDrugWayResult result) {
        EditGetDrugWayData requestBody;
        if (isToStore) {
            // Way code "1" is store pickup and sends the drugstore order number with no address.
            // "2" is delivery and sends mAddressId. Postage drops to 0.00 for pickup once the
            // server accepts the change.
            requestBody = new EditGetDrugWayData(mDrugOrderId, "", mResponse.getDrugStoreOrderNo(), "1");
        } else {
            // Delivery sends mAddressId, so callers must set it first, as onActivityResult and
            // getReceiverInfo do.
            requestBody = new EditGetDrugWayData(mDrugOrderId, mAddressId, "", "2");
        }
        AsyncHttpClientUtils client = new AsyncHttpClientUtils(this);
        client.httpPost(EditGetDrugWayData.ADDRESS, requestBody);
        client.setOnResultListener((isSuccess, msg, t) -> {
            if (isSuccess) {
                EditGetDrugWayData.Response response = CoreGsonUtil.json2bean(msg, EditGetDrugWayData.Response.class);
                if (response.isOkResult() && "0".equals(response.getCode())) {
                    // The caller's callback runs before the postage is updated: the server's
                    // ExpressFee for delivery, 0.00 for pickup.
                    result.onResult(true);
                    if (!isToStore) {
                        tvPostage.setText(StringUtils.handleMoney(response.getExpressFee()));
                    } else {
                        tvPostage.setText(StringUtils.handleMoney("0.00"));
                    }
                } else {
                    result.onResult(false);
                    showShortToast("取药方式修改失败，请重新操作");
                }
            } else {
                result.onResult(false);
                showShortToast("取药方式修改失败，请重新操作");
            }
        });
    }

    @Override
    protected void startPayOrderActive(PayVisitOrderData.NetReqBody requestBody) {
        super.startPayOrderActive(requestBody);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data is handled; a cancelled picker or pay-for-another screen
        // changes nothing.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_SELECT_DRUG_STORE:
                    break;
                case REQUEST_SELECT_RECEIVE_ADDRESS:
                    // Stored before the edit because editGetDrugWay(false) sends mAddressId, and
                    // it keeps the new id even if the edit fails. The receiver block is filled
                    // from the picker's extras only when the server accepts; otherwise the
                    // previous view stays.
                    mAddressId = data.getStringExtra("AddressId");
                    // 请求
                    editGetDrugWay(false, new IEditGetDrugWayResult() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            if (isSuccess) {
                                rlSelectDrugstoreInfo.setVisibility(View.GONE);
                                rlSelectReceiverInfo.setVisibility(View.VISIBLE);
                                llSelectAddress.setVisibility(View.GONE);
                                tvSelectReceiverName.setText(data.getStringExtra("name"));
                                tvSelectReceiverPhone.setText(data.getStringExtra("phone"));
                                tvSelectReceiverAddress.setText(data.getStringExtra("address"));

                            }
                        }
                    });
                    break;
                case PAY_BY_ANOTHER:
                    // Skips when the EventBus success event has already run paySuccessTodo.
                    if (isPaySuccess) {
                        return;
                    }
                    String resultInfo = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(resultInfo)) {
                        PayResultBean bean = CoreGsonUtil.json2bean(resultInfo, PayResultBean.class);
                        // Only code 1 in the JSON "result" extra counts as paid. Any other code,
                        // or an empty extra, leaves the screen open.
                        if (bean.getCode() == 1) {
                            isPaySuccess = true;
                            showShortToast("支付成功");
                            paySuccessTodo();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Callback for editGetDrugWay; it receives true only when the server accepted the new way.
     */
    interface IEditGetDrugWayResult {
        void onResult(boolean isSuccess);
    }

    /*
     **获取取药订单信息
     */
    private void getPayOrderInfo() {
        AsyncHttpClientUtils client = new AsyncHttpClientUtils(this);
        client.httpPost(MyOrderDrugDetailData.ADDRESS, new MyOrderDrugDetailData(mDrugOrderId));
        // On success the view is filled before getBalance is called, because the balance listener
        // compares against mResponse's total. On failure only the raw message is shown.
        client.setOnResultListener((isSuccess, msg, t) -> {
            if (isSuccess) {
                MyOrderDrugDetailData.Response response = CoreGsonUtil.json2bean(msg, MyOrderDrugDetailData.Response.class);
                if (response.isOkResult()) {
                    showData2View(response);
                    getBalance();
                } else {
                    showShortToast(msg);
                }
            } else {
                showShortToast(msg);
            }
        });
    }

    /*
    * 获取收货地址
    * */
    private void getReceiverInfo() {
        AsyncHttpClientUtils client = new AsyncHttpClientUtils(this, true);
        // Looks up the user's addresses by the PORTAL_ID saved in preferences, then takes the
        // first entry whose isDefault is 1.
        client.httpPost("/ehealth.portalapi/api/OrderPay/GetReceiveAddressList", new GetReceiveAddressList(SharedPreferenceUtil.getString("PORTAL_ID", "")));
        client.setOnResultListener((isSuccess, msg, t) -> {
            if (isSuccess) {
                GetReceiveAddressList.Response response = CoreGsonUtil.json2bean(msg, GetReceiveAddressList.Response.class);
                if (response.isOkResult() && "0".equals(response.getCode())) {
                    if (response.List != null && response.List.size() > 0) {
                        // mDefReceiverAddress is not cleared first, so a default found on an
                        // earlier call stays when a later list has none.
                        for (ReceiverAddress receiverAddress : response.List) {
                            if (1 == receiverAddress.getIsDefault()) {
                                mDefReceiverAddress = receiverAddress;
                                break;
                            }
                        }
                    }
                    // With no default address the prompt row is shown. With one, its id is sent to
                    // the server, and the receiver block appears only if that edit succeeds.
                    if (mDefReceiverAddress == null) {
                        tvSelectAddress.setText("请选择收货地址");
                        showSelectView();
                    } else {
                        mAddressId = mDefReceiverAddress.getAddressId();
                        editGetDrugWay(false, new IEditGetDrugWayResult() {
                            @Override
                            public void onResult(boolean isSuccess) {
                                if (isSuccess) {
                                    showDefAddressView();
                                } else {
                                    tvSelectAddress.setText("请选择收货地址");
                                    showSelectView();
                                }
                            }
                        });
                    }
                } else {
                    // On a failed response the label still reads delivery, as the dialog callback
                    // set it, and no address is applied.
                    showShortToast(response.getReason());
                }
            } else {
                showShortToast(msg);
            }
        });


    }

    /**
     * Called only after getReceiverInfo has found mDefReceiverAddress.
     */
    final void showDefAddressView() {
        showSelectReceviverInfo();
        tvSelectReceiverName.setText(mDefReceiverAddress.getContactMan());
        tvSelectReceiverPhone.setText(mDefReceiverAddress.getPhoneNumber());
        tvSelectReceiverAddress.setText(mDefReceiverAddress.getDetailAddress());
    }

    private void getBalance() {
        // A call made while a request is pending does nothing. isGetBalanceSuccess is reset here
        // and set again only after an ok response.
        if (!isGetBalance) {
            isGetBalanceSuccess = false;
            isGetBalance = true;
            AsyncHttpClientUtils client = new AsyncHttpClientUtils(this, true);
            client.setOnResultListener((result, value, t) -> {
                isGetBalance = false;
                if (result) {
                    MyBalanceData.Response response = CoreGsonUtil.json2bean(value, MyBalanceData.Response.class);
                    if (response.isOk()) {
                        try {
                            // Worked case: FAllMoney "25.50" with balance "30" hides the
                            // not-enough note. A balance of "20" shows the note and greys the
                            // wallet row with #ebebeb. The balance is kept as a Float tag on
                            // tvWalletBalance, where getBalanceSuccess reads it back.
                            float payAmount = Float.valueOf(mResponse.getFAllMoney());
                            float balanceAmount = Float.valueOf(response.getAvailableBalance());
                            tvWalletBalance.setTag(balanceAmount);
                            if (balanceAmount >= payAmount) {
                                tvHaveNoEnoughMoney.setVisibility(View.GONE);
                            } else {
                                tvHaveNoEnoughMoney.setVisibility(View.VISIBLE);
                                llWalletPay.setBackgroundColor(Color.parseColor("#ebebeb"));
                            }
                            tvWalletBalance.setText("余额支付(可用余额¥" + response.getAvailableBalance() + ")");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Set even when the parsing above threw. In that case the tag is not
                        // updated; if it was never set, the cast in getBalanceSuccess fails into
                        // its catch and shows a toast.
                        isGetBalanceSuccess = true;
                    } else {
                        showShortToast(response.getReason());
                    }
                } else {
                    showShortToast("获取账户余额失败");
                }
            });
            client.httpPost(MyBalanceData.ADDRESS, new MyBalanceData());
        }
    }

    /**
     * Gate for choosing BALANCE_PAY. A pending request, or a balance not yet loaded, returns false
     * with a wait toast; the second case also starts a load, so the user must tap again. Once
     * loaded, the stored tag is compared to FAllMoney: a balance of 30.0 against "25.50" returns
     * true, and 20.0 returns false with the not-enough toast.
     */
    private boolean getBalanceSuccess() {
        if (isGetBalance) {
            showShortToast("正在获取余额中，请稍后再试");
            return false;
        }
        if (!isGetBalanceSuccess) {
            getBalance();
            showShortToast("正在获取余额中，请稍后再试");
            return false;
        } else {
            try {
                float balance = (float) tvWalletBalance.getTag();
                if (balance < Float.valueOf(mResponse.getFAllMoney())) {
                    showShortToast("余额不足，请使用其他方式支付");
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast("获取余额失败，请选择其他支付方式");
                return false;
            }
        }
    }
}
