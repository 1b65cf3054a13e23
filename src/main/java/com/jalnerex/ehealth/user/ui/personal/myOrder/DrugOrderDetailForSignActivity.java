/*
 * Loads one drug order from the server by its id and renders it, letting the user pick a delivery
 * way and receiver address, pay, view the prescription or confirm receipt, depending on the order
 * state. initView starts getOrderInfo, whose response goes to showContentView. That method resets
 * every optional view and then sets them up for the order state. The radio group listener and the
 * address picker update the shared fields mDeliveryWay and mReceiverAddressId, which the pay click
 * reads to decide whether the delivery change must reach the server before CommonPayActivity
 * opens. While the order is in state "1", CountDownTimeHandler refreshes a 30-minute countdown
 * once a minute.
 */
package com.jalnerex.ehealth.user.ui.personal.myOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.commonlib.widget.ListViewForScrollView;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.EditDrugOrderStatusData;
import com.jalnerex.ehealth.user.apiBean.GetReceiveAddressList;
import com.jalnerex.ehealth.user.apiBean.MyOrderDrugDetailData;
import com.jalnerex.ehealth.user.bean.ReceiverAddress;
import com.jalnerex.ehealth.user.bean.UnifiedOrderBean;
import com.jalnerex.ehealth.user.enums.PayTypeEnum;
import com.jalnerex.ehealth.user.enums.UnifiedOrderType;
import com.jalnerex.ehealth.user.events.DrugOrderRefreshEvent;
import com.jalnerex.ehealth.user.events.RefreshOrderList;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.GetOrderDetailForSignHttpData;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.ModifyDeliveryWayHttpData;
import com.jalnerex.ehealth.user.ui.CommonPayActivity;
import com.jalnerex.ehealth.user.ui.healthRecord.RxDetailActivity;
import com.jalnerex.ehealth.user.ui.mall.AddressListActivity;
import com.jalnerex.ehealth.user.utils.TimeUtils;
import com.sytalor.common.helper.CommAvoidHandlerGC;

import de.greenrobot.event.EventBus;

public class DrugOrderDetailForSignActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code handed to CommonPayActivity.toPay; a RESULT_OK reply with this code makes
     * onActivityResult reload the order.
     */
    public static final int REQUEST_CODE_PAY_SUCCESS = 4626;

    /**
     * Delivery way codes: they are compared with the server's getFGetDrugWay value and sent back
     * unchanged in ModifyDeliveryWayHttpData.
     */
    private static final String GOTO_DRUG_STORE = "2";
    private static final String TAKE_DRUG_SERVER = "1";

    //待取药，健管师配送上门
    private static final String STATUS_WAIT_DELIVERY = "健管师预计24小时内配送上门";
    //配送中
    private static final String STATUS_DELIVERY_DOING = "健管师正在派送，请耐心等候";
    //待取药，48小时内自动确认收货
    private static final String STATUS_WAIT_TAKE_DRUG = "请在48小时内取药，订单超时自动确认拿药";
    //待支付，30分钟内订单自动取消
    private static final String STATUS_WAIT_PAY = "还有%s钟订单自动取消";

    /**
     * Extras key for the order id, written by both startCurrentActivity overloads and by
     * onSaveInstanceState, and read in getBundleData.
     */
    private static final String KEY_DRUG_ORDER_ID = "keyDrugOrderId";


    TextView tvOrderStatus;
    TextView tvAddAddress;
    ListViewForScrollView lvDrug;
    RadioButton rbTakeDrugServer;
    RadioButton rbGotoDrugstore;
    RadioGroup rgSelectDeliveryWay;
    TextView tvCollectionServerCharges;
    TextView tvTotalGoods;
    TextView tvTotalGoodsLabel;
    TextView tvOrderNum;
    TextView tvOrderTime;
    LinearLayout llAddAddress;
    RelativeLayout rlAddressInfo;
    View viewDivideAddress;
    LinearLayout llRoot;
    TextView tvReceiverName;
    TextView tvReceiverPhone;
    TextView tvReceiverAddress;
    Button btnAffirm;
    Button btnPay;
    Button btnViewRx;
    Button btnConfirmGoods;
    ImageView ivTakeDrugCode;

    /**
     * First address with isDefault == 1 from the last getReceiverAddressInfo reply; it stays set
     * for later replies of that call.
     */
    private ReceiverAddress mDefReceiverAddress;
    private DrugInfoForSignAdapter mDrugInfoForSignAdapter;
    private String mDrugOrderId;

    /**
     * Last parsed order detail. Pay, prescription and status-change actions read it, and it is
     * null until a load succeeds.
     */
    MyOrderDrugDetailData.Response mResponse;
    /**
     * Address id sent with a delivery-way change. It is set only by the address picker or by the
     * default address lookup, never from the order response.
     */
    private String mReceiverAddressId;
    /**
     * Currently selected delivery way; showContentView sets it from the server and the radio
     * listener overwrites it on every check change.
     */
    private String mDeliveryWay;
    /**
     * Delivery way the server reported when the order was last shown in state "1"; the pay click
     * compares against it to detect a switch.
     */
    private String mDeliveryWayTemp;
    /**
     * When true, showContentView disables the radio buttons and hides every action button whatever
     * the order state.
     */
    private boolean mIsOnlyRead;


    private CountDownTimeHandler mCountDownTimeHandler;
    private final int REQUEST_SELECT_RECEIVE_ADDRESS = 4969;
    /**
     * True only while the loaded order state is "1"; it gates the address picker, the pay button
     * and the countdown.
     */
    private boolean mIsWaitPayState = false;
    private boolean mIsGetReceiverAddress = false;//记录是否已获取收货地址
    private boolean mIsReceiverAddressChanged = false;//记录是否重新选择了收货地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_drug_order_detail_for_sign);

        mCountDownTimeHandler = new CountDownTimeHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the pending tick so no countdown message reaches this activity after it is
        // destroyed.
        if (mCountDownTimeHandler != null) {
            mCountDownTimeHandler.onDestroy();
        }
    }

    /**
     * Opens the detail editable; equivalent to the three-argument overload with isOnlyRead false.
     */
    public static void startCurrentActivity(Activity activity
            , String drugOrderId) {
        Intent intent = new Intent(activity
                , DrugOrderDetailForSignActivity.class);
        intent.putExtra(KEY_DRUG_ORDER_ID, drugOrderId);
        intent.putExtra("keyIsOnlyRead", false);
        activity.startActivity(intent);
    }

    public static void startCurrentActivity(Activity activity
            , String drugOrderId, boolean isOnlyRead) {
        Intent intent = new Intent(activity
                , DrugOrderDetailForSignActivity.class);
        intent.putExtra(KEY_DRUG_ORDER_ID, drugOrderId);
        intent.putExtra("keyIsOnlyRead", isOnlyRead);
        activity.startActivity(intent);
    }

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        mDrugOrderId = bundle.getString(KEY_DRUG_ORDER_ID);
        mIsOnlyRead = bundle.getBoolean("keyIsOnlyRead");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that getBundleData reads.
        outState.putString(KEY_DRUG_ORDER_ID, mDrugOrderId);
        outState.putBoolean("keyIsOnlyRead", mIsOnlyRead);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        tvOrderStatus = findViewById(R.id.tv_order_status);
        tvAddAddress = findViewById(R.id.tv_add_address);
        lvDrug = findViewById(R.id.lv_drug);
        rbTakeDrugServer = findViewById(R.id.rb_take_drug_server);
        rbGotoDrugstore = findViewById(R.id.rb_goto_drugstore);
        rgSelectDeliveryWay = findViewById(R.id.rg_select_delivery_way);
        tvCollectionServerCharges = findViewById(R.id.tv_collection_server_charges);
        tvTotalGoods = findViewById(R.id.tv_total_goods);
        tvTotalGoodsLabel = findViewById(R.id.tv_total_goods_label);
        tvOrderNum = findViewById(R.id.tv_order_num);
        tvOrderTime = findViewById(R.id.tv_order_time);
        llAddAddress = findViewById(R.id.ll_add_address);
        rlAddressInfo = findViewById(R.id.rl_address_info);
        viewDivideAddress = findViewById(R.id.view_divide_address);
        llRoot = findViewById(R.id.ll_root);
        tvReceiverName = findViewById(R.id.tv_receiver_name);
        tvReceiverPhone = findViewById(R.id.tv_receiver_phone);
        tvReceiverAddress = findViewById(R.id.tv_receiver_address);
        btnAffirm = findViewById(R.id.btn_affirm);
        btnPay = findViewById(R.id.btn_pay);
        btnViewRx = findViewById(R.id.btn_view_rx);
        btnConfirmGoods = findViewById(R.id.btn_confirm_goods);
        ivTakeDrugCode = findViewById(R.id.iv_take_drug_code);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("订单详情");
        mDrugInfoForSignAdapter = new DrugInfoForSignAdapter(mBaseActivity);
        lvDrug.setAdapter(mDrugInfoForSignAdapter);

        // The first load runs only after the adapter is attached, because showContentView hands
        // the drug list to it.
        getOrderInfo();
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.tv_add_address).setOnClickListener(this);
        findViewById(R.id.rl_address_info).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        findViewById(R.id.btn_view_rx).setOnClickListener(this);
        findViewById(R.id.btn_confirm_goods).setOnClickListener(this);
        // Also fires when showContentView calls setChecked on a button that was not yet checked,
        // so loading an order drives the same mode setup as a user tap.
        rgSelectDeliveryWay.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_take_drug_server:
                    configModeTakeDrugServer();
                    // configModeTakeDrugServer has just set mDeliveryWay to "1", so the default
                    // address is fetched once per screen, only for an order in state "1" whose
                    // addresses are not loaded yet.
                    if (!mIsGetReceiverAddress && "1".equals(mDeliveryWay) && mIsWaitPayState) {
                        getReceiverAddressInfo();
                    }
                    break;
                case R.id.rb_goto_drugstore:
                    configModeGotoDrugStore();
                    break;
            }
        });
    }

    /**
     * Hides the add-address prompt, the address card and the divider, since pickup at the store
     * needs no receiver address.
     */
    private void configModeGotoDrugStore() {
        mDeliveryWay = GOTO_DRUG_STORE;
        rlAddressInfo.setVisibility(View.GONE);
        llAddAddress.setVisibility(View.GONE);
        viewDivideAddress.setVisibility(View.GONE);
    }

    /**
     * Shows the address card when an address id is already known, or the add-address prompt when
     * it is not.
     */
    private void configModeTakeDrugServer() {
        mDeliveryWay = TAKE_DRUG_SERVER;
        if (!TextUtils.isEmpty(mReceiverAddressId)) {
            hideAddReceiverAddressBtn();
        } else {
            showAddReceiverAddressBtn();
        }
        viewDivideAddress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_add_address:
            case R.id.rl_address_info:
                // Addresses can be chosen only for an order in state "1"; in other states the tap
                // does nothing.
                if (mIsWaitPayState) {
                    AddressListActivity.choiceAddr(this, REQUEST_SELECT_RECEIVE_ADDRESS, "");
                }
                break;

            case R.id.btn_pay:
                // Home delivery cannot be paid for without an address id, so payment stops here
                // with a prompt.
                if (TAKE_DRUG_SERVER.equals(mDeliveryWay) && TextUtils.isEmpty(mReceiverAddressId)) {
                    showShortToast("请先添加地址");
                    return;
                }
                // If the user switched delivery way or picked another receiver address for
                // delivery, the change is sent first and payment starts only after the server
                // accepts it. Otherwise payment starts at once.
                if ((mIsReceiverAddressChanged && TAKE_DRUG_SERVER.equals(mDeliveryWay))
                        || (!TextUtils.isEmpty(mDeliveryWayTemp)
                        && !mDeliveryWayTemp.equals(mDeliveryWay))) {
                    modifyDeliveryWay();
                } else {
                    startPayOrder();
                }
                break;

            case R.id.btn_view_rx:
                // Opens the prescription for the visit linked to the loaded order.
                RxDetailActivity.startAction(this, mResponse.getVisitId());
                break;

            case R.id.btn_confirm_goods:
                // Receipt is confirmed only after the user accepts the dialog, which then calls
                // editDrugOrderStatus.
                secondSureDialog("是否确认收货？", EditDrugOrderStatusData.DrugOrderStatu.CONFIRM_GOODS);
                break;

        }
    }

    /**
     * Builds the pay request from the last loaded response (total money and order number) plus
     * this screen's order id, with the pay type fixed to WECHAT_PAY and the type to DRUG. The
     * outcome returns through onActivityResult with REQUEST_CODE_PAY_SUCCESS.
     */
    private void startPayOrder() {

        UnifiedOrderBean unifiedOrderBean = new UnifiedOrderBean();
        unifiedOrderBean.setPrice(mResponse.getFAllMoney());
        unifiedOrderBean.setOrderId(mDrugOrderId);
        unifiedOrderBean.setFOrderNo(mResponse.getFOrderNo());
        unifiedOrderBean.setPayType(PayTypeEnum.WECHAT_PAY);
        unifiedOrderBean.setUnifiedOrderType(UnifiedOrderType.DRUG);
        CommonPayActivity.toPay(this, REQUEST_CODE_PAY_SUCCESS, unifiedOrderBean);
    }

    /**
     * 修改取药方式后发起支付
     */
    private void modifyDeliveryWay() {
        // Sends the order id, the selected delivery way and the address id; only a reply with
        // isOkResult and code "0" continues to payment, and any other outcome shows the same error
        // toast and leaves the order unpaid.
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this);
        utils.httpPost("/ehealth.portalApi/api/Health/HealthEditGetDrugWay"
                , new ModifyDeliveryWayHttpData(mDrugOrderId
                        , mDeliveryWay, mReceiverAddressId));
        utils.setOnResultListener((success, json, errorMessage) -> {
            if (success) {
                BaseAspResp response = CoreGsonUtil.json2bean(json, BaseAspResp.class);
                if (response.isOkResult() && "0".equals(response.getCode())) {
                    startPayOrder();
                } else {
                    showShortToast("支付过程出错，请稍后重试");
                }
            } else {
                showShortToast("支付过程出错，请稍后重试");
            }
        });
    }

    /**
     * 修改状态
     */
    private void editDrugOrderStatus(EditDrugOrderStatusData.DrugOrderStatu drugOrderStatu) {
        // Posts the new status code with the stored "NAME" preference and the drug store order
        // number. On success it posts both refresh events so other order screens can reload, then
        // reloads this one.
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this);
        utils.httpPost(EditDrugOrderStatusData.ADDRESS, new EditDrugOrderStatusData(
                SharedPreferenceUtil.getString("NAME", "")
                , mResponse.getDrugStoreOrderNo(), drugOrderStatu.getCode()));
        utils.setOnResultListener((success, json, errorMessage) -> {
            if (success) {
                BaseAspResp response = CoreGsonUtil.json2bean(json, BaseAspResp.class);
                if (response.isOkResult() && "0".equals(response.getCode())) {
                    EventBus.getDefault().post(new RefreshOrderList());
                    EventBus.getDefault().post(new DrugOrderRefreshEvent());
                    getOrderInfo();
                } else {
                    showShortToast(response.getReason());
                }
            } else {
                // On a transport failure the raw json text is shown as the toast message.
                showShortToast(json);
            }
        });
    }


    // 二次确认dialog
    private void secondSureDialog(String title, EditDrugOrderStatusData.DrugOrderStatu drugOrderStatu) {
        // Only the positive button acts; the negative button's handler is empty.
        CustomerDialog customerDialog = new CustomerDialog(this,
                R.drawable.ic_prompt_small_hint, title, "", true, true) {
            @Override
            public void positiveBtnClickListener() {
                //操作状态
                editDrugOrderStatus(drugOrderStatu);
            }

            @Override
            public void navigationBtnClickListener() {

            }
        };
        customerDialog.setPositiveBtnTxt("确定");
        customerDialog.setNavigationBtnTxt("取消");
        customerDialog.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so backing out of the picker or the payment
        // keeps the current state.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_PAY_SUCCESS:
                    getOrderInfo();
                    break;
                case REQUEST_SELECT_RECEIVE_ADDRESS: //选择收货地址
                    // Setting the changed flag makes the next pay click send the new address
                    // through modifyDeliveryWay before paying.
                    mReceiverAddressId = data.getStringExtra("AddressId");
                    mIsReceiverAddressChanged = true;
                    setReceiverAddressInfo(
                            data.getStringExtra("name"),
                            data.getStringExtra("phone"),
                            data.getStringExtra("address"));
                    break;
            }
        }
    }

    private void showAddReceiverAddressBtn() {
        llAddAddress.setVisibility(View.VISIBLE);
        rlAddressInfo.setVisibility(View.GONE);
    }

    private void hideAddReceiverAddressBtn() {
        llAddAddress.setVisibility(View.GONE);
        rlAddressInfo.setVisibility(View.VISIBLE);
    }


    /**
     * Always switches to the address card before filling it, so a picked address replaces the
     * add-address prompt.
     */
    private void setReceiverAddressInfo(String name, String phone, String address) {
        hideAddReceiverAddressBtn();
        tvReceiverName.setText(name);
        tvReceiverPhone.setText(phone);
        tvReceiverAddress.setText(address);
    }

    private void getOrderInfo() {
        // Without an order id no request is sent and the screen stays as it is.
        if (TextUtils.isEmpty(mDrugOrderId)) {
            return;
        }
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, true);
        utils.httpPost("/ehealth.portalApi/api/OrderPay/GetHealthDrugOrderDetail", new GetOrderDetailForSignHttpData(mDrugOrderId));
        utils.setOnResultListener((success, json, errorMessage) -> {
            if (success) {
                // Each successful load replaces mResponse and fully re-renders the screen.
                mResponse = CoreGsonUtil.json2bean(json, MyOrderDrugDetailData.Response.class);
                showContentView(mResponse);
            } else {
                showShortToast(json);
            }
        });
    }

    private String getTvOrderStatus(String status, String... times) {
        // Only the first extra string is used, for example status "A" with "B" gives "状态：A\nB",
        // and with no extras gives "状态：A".
        return String.format("状态：%s%s", status, times.length == 0 ? "" : "\n" + times[0]);
    }

    private void showContentView(MyOrderDrugDetailData.Response response) {

        // A null parse result leaves the screen as it was.
        if (response == null) {
            return;
        }

        llRoot.setVisibility(View.VISIBLE);
        tvOrderStatus.setVisibility(View.VISIBLE);

        String orderState = response.getOrderState();
        mIsWaitPayState = "1".equals(orderState);

        // The pickup code image starts hidden each time and is shown again only for state "15"
        // with store pickup.
        ivTakeDrugCode.setVisibility(View.GONE);
        PhotoGlideUtil.loadImage(mBaseActivity, response.getImageUrl(), ivTakeDrugCode);

        mDrugInfoForSignAdapter.setListData(response.getListDrugOrder());

        // Taken before the radio buttons are checked below, so the listener and the state branches
        // see the server's delivery way.
        mDeliveryWay = response.getFGetDrugWay();

        // Every optional view is reset here so a reload never keeps views from the previous state;
        // the branches below turn on only what their state needs.
        llAddAddress.setVisibility(View.GONE);
        viewDivideAddress.setVisibility(View.GONE);
        rlAddressInfo.setVisibility(View.GONE);

        btnAffirm.setVisibility(View.GONE);
        btnPay.setVisibility(View.GONE);
        btnViewRx.setVisibility(View.VISIBLE);
        btnConfirmGoods.setVisibility(View.GONE);

        tvCollectionServerCharges.setText(StringUtils.handleMoney(response.getFeeForTake()));

        tvTotalGoodsLabel.setText(String.format("共%s件商品:", response.getFAllqty()));
        tvTotalGoods.setText(StringUtils.handleMoney(response.getFSumEntryMoney()));

        tvOrderNum.setText(response.getFOrderNo());
        tvOrderTime.setText(response.getOrderDate());

        if (mIsWaitPayState) {

            // Snapshot and reset happen on every load in state "1", so a change made before a
            // reload is measured against the server value again.
            mDeliveryWayTemp = mDeliveryWay;
            mIsReceiverAddressChanged = false;

            btnPay.setVisibility(View.VISIBLE);
            btnViewRx.setVisibility(View.GONE);
            if (mCountDownTimeHandler != null) {
                // Schedules the first one-minute tick, and the call below shows the countdown at
                // once from the response stored as the view's tag.
                mCountDownTimeHandler.onCreate();
                tvOrderStatus.setTag(response);
                updateTvCountTime(tvOrderStatus);
            }
        } else if ("15".equals(orderState)) { // 待取药
            if (GOTO_DRUG_STORE.equals(mDeliveryWay)) {
                ivTakeDrugCode.setVisibility(View.VISIBLE);
                tvOrderStatus.setText(getTvOrderStatus(response.getOrderStateName(), STATUS_WAIT_TAKE_DRUG));
            } else {
                tvOrderStatus.setText(getTvOrderStatus(response.getOrderStateName(), STATUS_WAIT_DELIVERY));
            }
        } else if ("21".equals(orderState)) {
            tvOrderStatus.setText(getTvOrderStatus(response.getOrderStateName()));
        } else if ("17".equals(orderState)) {
            tvOrderStatus.setText(getTvOrderStatus(response.getOrderStateName()));
        } else if ("16".equals(orderState)) {
            tvOrderStatus.setText(getTvOrderStatus(response.getOrderStateName(), response.getOrderHintText()));
        } else if ("22".equals(orderState)) {
            tvOrderStatus.setText(getTvOrderStatus(response.getOrderStateName(), STATUS_DELIVERY_DOING));
            btnConfirmGoods.setVisibility(View.VISIBLE);//配送中的状态，可以确认收货
        } else {
            // For any state not listed above the prescription button is hidden as well.
            btnViewRx.setVisibility(View.GONE);
        }

        // Outside state "1", or in read-only mode, the countdown is stopped and the delivery way
        // is locked.
        if (mIsWaitPayState && !mIsOnlyRead) {
            rbTakeDrugServer.setEnabled(true);
            rbGotoDrugstore.setEnabled(true);
        } else {
            if (mCountDownTimeHandler != null) {
                mCountDownTimeHandler.onDestroy();
            }
            rbTakeDrugServer.setEnabled(false);
            rbGotoDrugstore.setEnabled(false);
        }

        // Checking a button here can trigger the listener, which may replace the address views;
        // the receiver data from the response is then written over them so the server's address
        // wins.
        if (GOTO_DRUG_STORE.equals(mDeliveryWay)) {
            rbGotoDrugstore.setChecked(true);
        } else if (TAKE_DRUG_SERVER.equals(mDeliveryWay)) {
            rbTakeDrugServer.setChecked(true);
            if (!TextUtils.isEmpty(response.getReceiver())) {
                viewDivideAddress.setVisibility(View.VISIBLE);
                setReceiverAddressInfo(response.getReceiver(), response.getReceiverPhone(), response.getReceiverAddress());
            }
        }

        // Applied last so read-only mode overrides every button choice made by the state branches.
        if (mIsOnlyRead) {
            btnAffirm.setVisibility(View.GONE);
            btnPay.setVisibility(View.GONE);
            btnViewRx.setVisibility(View.GONE);
            btnConfirmGoods.setVisibility(View.GONE);
        }
    }

    /**
     * 获取收货地址信息
     */
    private void getReceiverAddressInfo() {
        // Fetches the address list for the stored "PORTAL_ID" and fills the address card with the
        // default entry.
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, true);
        utils.httpPost("/ehealth.portalapi/api/OrderPay/GetReceiveAddressList"
                , new GetReceiveAddressList(SharedPreferenceUtil.getString("PORTAL_ID", "")));
        utils.setOnResultListener((success, json, errorMessage) -> {
            if (success) {
                GetReceiveAddressList.Response response = CoreGsonUtil.json2bean(json, GetReceiveAddressList.Response.class);
                if (response.isOkResult() && "0".equals(response.getCode())) {
                    // Marked as loaded on any OK reply, even one without a default address, so the
                    // radio listener does not fetch again.
                    mIsGetReceiverAddress = true;
                    //获取默认地址
                    if (response.List != null && response.List.size() > 0) {
                        for (ReceiverAddress address : response.List) {
                            if (1 == address.getIsDefault()) {
                                mDefReceiverAddress = address;
                                break;
                            }
                        }
                    }
                    // With no default address the add-address prompt is shown and
                    // mReceiverAddressId stays unchanged.
                    if (mDefReceiverAddress == null) {
                        llAddAddress.setVisibility(View.VISIBLE);
                        rlAddressInfo.setVisibility(View.GONE);
                    } else {
                        llAddAddress.setVisibility(View.GONE);
                        rlAddressInfo.setVisibility(View.VISIBLE);

                        mReceiverAddressId = mDefReceiverAddress.getAddressId();
                        tvReceiverName.setText(mDefReceiverAddress.getContactMan());
                        tvReceiverPhone.setText(mDefReceiverAddress.getPhoneNumber());
                        tvReceiverAddress.setText(mDefReceiverAddress.getDetailAddress());
                    }
                } else {
                    showShortToast(response.getReason());
                }
            } else {
                showShortToast(json);
            }
        });
    }

    private void updateTvCountTime(TextView castTextView) {

        MyOrderDrugDetailData.Response tag = (MyOrderDrugDetailData.Response) castTextView.getTag();

        // 30 minutes is 1,800,000 ms.
        long countTime = 30 * 60 * 1000;//倒计时30分钟

        long serverTime = TimeUtils.getTimeMills(TextUtils.isEmpty(tag.getServerTime()) ? "0" : tag.getServerTime());
        long orderTime = TimeUtils.getTimeMills(!TextUtils.isEmpty(tag.getOrderDate()) ? tag.getOrderDate() : "0");
        // Remaining = 30 minutes minus the server-side age of the order minus the ticks counted
        // locally. For example, an order 10 minutes old at load (600,000 ms) after two ticks
        // (120,000 ms) leaves 1,800,000 − 720,000 = 1,080,000 ms, which is 18 minutes.
        long currentTime = countTime - ((serverTime - orderTime) + mCountDownTimeHandler.mCountTime);
        // Once time runs out the status line is hidden and ticking stops; the order is not
        // reloaded here.
        if (currentTime <= 0) {
            castTextView.setVisibility(View.GONE);

            if (mCountDownTimeHandler != null) {
                mCountDownTimeHandler.onDestroy();
            }
        } else {
            tvOrderStatus.setText(getTvOrderStatus(tag.getOrderStateName(), String.format(STATUS_WAIT_PAY, TimeUtils.getMinuteTime(currentTime))));
        }
    }

    /**
     * Sends itself one message a minute and, on each one, asks the activity to redraw the
     * countdown from the elapsed time it keeps.
     */
    public static class CountDownTimeHandler extends CommAvoidHandlerGC<DrugOrderDetailForSignActivity> {
        // 刷新间隔为1分钟
        private final static int REFRESH_TIME_DELAY = 60 * 1000;
        private final static int MSG_REFRESH_TIME = 30566;
        /**
         * Milliseconds counted since the handler was created, growing by 60,000 per tick; nothing
         * resets it when the order is reloaded.
         */
        private long mCountTime;

        private CountDownTimeHandler(DrugOrderDetailForSignActivity drugOrderDetailForSignActivity) {
            super(drugOrderDetailForSignActivity);
        }

        @Override
        protected void handleMessage(DrugOrderDetailForSignActivity outerClass, Message msg) {
            if (MSG_REFRESH_TIME == msg.what) {
                // The time is added before the redraw, so the first tick shows one minute less
                // than the initial draw.
                mCountTime += REFRESH_TIME_DELAY;
                // The activity passed in can be null; the tick is then still counted and
                // rescheduled, but nothing is drawn.
                if (outerClass != null) {
                    outerClass.updateTvCountTime(outerClass.tvOrderStatus);
                }
                refreshDelayTime();
            }
        }

        private void refreshDelayTime() {
            // Clearing any pending tick first keeps at most one tick queued, even when onCreate
            // runs again on a reload.
            removeMessages(MSG_REFRESH_TIME);
            sendEmptyMessageDelayed(MSG_REFRESH_TIME, REFRESH_TIME_DELAY);
        }


        private void onCreate() {
            refreshDelayTime();
        }

        /**
         * Only removes the queued tick; mCountTime keeps its value, so a later onCreate continues
         * from it.
         */
        private void onDestroy() {
            removeMessages(MSG_REFRESH_TIME);
        }

    }
}
