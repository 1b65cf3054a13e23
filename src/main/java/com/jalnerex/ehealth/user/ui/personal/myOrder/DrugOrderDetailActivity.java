/*
 * Loads one drug order from the server by its id and shows it: the drug list, the amounts, the
 * order number, the pickup or delivery details, a status tip and a set of action buttons chosen by
 * the order state. The fetched response is kept in mResponse, and every click handler, dialog and
 * countdown tick reads from it, so each server action that succeeds ends by fetching the order
 * again and re-running showData2UI. Changing how the drugs are obtained goes through a bottom
 * dialog, then the address list screen or a default-address lookup, then modifyGetDrugWay, whose
 * callback switches the pickup and delivery layouts. For orders in state "1", a TimeHandler ticks
 * once a minute to count down a 30 minute payment window in the tip line. A read-only flag passed
 * in at launch hides the actions after the state logic has run.
 */
package com.jalnerex.ehealth.user.ui.personal.myOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.photo.ui.PhotoViewActivity;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.commonlib.widget.ListViewForScrollView;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.MyOrderDrugSubAdapter;
import com.jalnerex.ehealth.user.apiBean.EditDrugOrderStatusData;
import com.jalnerex.ehealth.user.apiBean.EditGetDrugWayData;
import com.jalnerex.ehealth.user.apiBean.GetReceiveAddressList;
import com.jalnerex.ehealth.user.apiBean.MyOrderDrugDetailData;
import com.jalnerex.ehealth.user.bean.ActivityBean;
import com.jalnerex.ehealth.user.bean.BottomDialogBean;
import com.jalnerex.ehealth.user.bean.ReceiverAddress;
import com.jalnerex.ehealth.user.bean.UnifiedOrderBean;
import com.jalnerex.ehealth.user.enums.GetDrugWayEnum;
import com.jalnerex.ehealth.user.enums.OrderTypeEnum;
import com.jalnerex.ehealth.user.enums.PayTypeEnum;
import com.jalnerex.ehealth.user.enums.UnifiedOrderType;
import com.jalnerex.ehealth.user.events.DrugOrderRefreshEvent;
import com.jalnerex.ehealth.user.events.RefreshOrderList;
import com.jalnerex.ehealth.user.helper.BusinessHelper;
import com.jalnerex.ehealth.user.ui.CommonPayActivity;
import com.jalnerex.ehealth.user.ui.healthRecord.RxDetailActivity;
import com.jalnerex.ehealth.user.ui.mall.AddressListActivity;
import com.jalnerex.ehealth.user.utils.TimeUtils;
import com.jalnerex.ehealth.user.widget.BottomDialog;
import com.sytalor.common.helper.CommAvoidHandlerGC;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单药品订单详情页面
 */

public class DrugOrderDetailActivity extends BaseActivity implements View.OnClickListener {


        /**
         * Created in initView and refilled from mResponse.getListDrugOrder() every time
         * showData2UI runs.
         */
        private MyOrderDrugSubAdapter mAdapter;

        /*显示布局*/
        LinearLayout llRootDrugDetail;//主布局
        /**
         * Bound in initViewIds; given mAdapter in initView.
         */
        ListViewForScrollView listViewDrug;//药品listview
        TextView tvOrderStatus;//订单状态
        TextView tvDrugstoreNameLabel;//药店名称标签
        TextView tvTotalNum;//共xx件药品
        TextView tvSubtotal;
        TextView tvPostage;
        TextView tvResult;
        TextView tvOrderNum;//订单号
        TextView tvTime;//订单时间
        TextView tvOrderTip;//订单操作提示
        TextView tvTakeDrugType;//取药方式
        TextView tvTakeDrugTypeSecond;//取药方式二级标签显示
        ImageView ivBarCode;//取药二维码
        TextView tvConfirmGoods;//确认收货
        TextView tvOrderCancel;//订单取消
        TextView tvRemindGoods;//提醒发货
        TextView tvViewPrescription;//查看处方
        /*支付*/
        TextView tvPayOrder;//订单支付
        /*订单状态显示icon*/
        ImageView ivType;
        //取药地址信息显示布局
        RelativeLayout rlDrugstoreInfo;//选择自取药店
        ImageView ivMap;//地图
        TextView tvDrugstoreName;//药店名称
        TextView tvDrugstoreAddress;//药店地址
        RelativeLayout rlHomeWayInfo;//送药上门信息显示
        TextView tvReceiverAddress;//收货地址
        TextView tvReceiverName;//收货人名字
        TextView tvReceiverPhone;//收货人手机号码
        //取药方式数据选择
        LinearLayout llSelectTakeDrugType;
        LinearLayout llSelectAddress;//收货地址选择
        TextView tvSelectAddress;//未选择地址
        ImageView imgSelectReceiverPic;//箭头图片
        LinearLayout llOrderStateInfo;//状态，提示，二维码展示
        ImageView imgTakeDrugWayArrow;//箭头图片
        ImageView imgDrugstoreInfoArrow;//箭头图片
        View viewUnderOrderState;

        /*增加支付后显示活动信息*/
           LinearLayout llPayActivityDrug;

        /*选择取药方式数据*/
        private List<BottomDialogBean> mGetDrugWayDialogBeen;
        /**
         * Set either from the address screen's result or from the default receiver address, and
         * read only by the delivery branch of modifyGetDrugWay, so it must be assigned before that
         * call.
         */
        private String mAddressId;//地址id
        /**
         * The first address in the server list with isDefault equal to 1. It stays null when there
         * is none, and getReceiverInfo then falls back to asking the user to pick an address.
         */
        private ReceiverAddress mDefReceiverAddress;

        /**
         * Intent and saved-state key for the order id; the same key is written by startCurrentAct
         * and onSaveInstanceState and read by getBundleData.
         */
        public static final String KEY_DRUG_ORDER_ID = "keyDugOrderId";
        /**
         * Intent and saved-state key for the read-only flag, which hides every action button once
         * the state logic in showData2UI has run.
         */
        public static final String KEY_IS_ONLY_READ = "keyIsOnlyRead";
        public static final String KEY_IS_SHOW_STATE_INFO = "keyIsShowStateInfo";
        /**
         * Request code for the address list screen; it is matched in onActivityResult. The payment
         * screen uses the literal 4626 instead.
         */
        private final int REQUEST_SELECT_RECEIVE_ADDRESS = 4969;
        /**
         * Sent to the detail and change-way requests; the status change request uses the drugstore
         * order number from mResponse instead.
         */
        private String mDrugOrderId; // 订单id
        private boolean mIsOnlyRead;//是否只显示，不做任何其他操作
        /**
         * Null until the first detail request succeeds; it is replaced on every reload. Click
         * handlers, dialog callbacks and the countdown all read the latest copy.
         */
        private MyOrderDrugDetailData.Response mResponse;
        /**
         * Created in onCreate and tied to this activity; it is started only for orders in state
         * "1" and its pending messages are cleared in onDestroy.
         */
        private TimeHandler mTimeHandler;//订单倒计时

        /**
         * 药品详情
         * @param activity 上下文
         * @param drugOrderId 订单id
         */
        public static void startCurrentAct(Activity activity, String drugOrderId) {
                // Same as the three-argument overload with isOnlyRead set to false, so all actions
                // allowed by the order state stay available.
                Intent intent = new Intent(activity, DrugOrderDetailActivity.class);
                intent.putExtra(KEY_DRUG_ORDER_ID, drugOrderId);
                intent.putExtra(KEY_IS_ONLY_READ, false);
                activity.startActivity(intent);
        }

        /**
         * 药品详情
         * @param activity 上下文
         * @param drugOrderId 订单id
         * @param isOnlyRead 是否只能做查看
         */
        public static void startCurrentAct(Activity activity, String drugOrderId, boolean isOnlyRead) {
                // Puts the id and read-only flag under the keys that getBundleData reads back.
                Intent intent = new Intent(activity, DrugOrderDetailActivity.class);
                intent.putExtra(KEY_DRUG_ORDER_ID, drugOrderId);
                intent.putExtra(KEY_IS_ONLY_READ, isOnlyRead);
                activity.startActivity(intent);
        }

        @Override
        protected void getBundleData(Bundle savedInstanceState) {
                super.getBundleData(savedInstanceState);
                // Reads the same keys that startCurrentAct puts in the intent and
                // onSaveInstanceState writes, so the order id and flag come back under one key set
                // wherever the bundle comes from.
                mDrugOrderId = savedInstanceState.getString(KEY_DRUG_ORDER_ID);
                mIsOnlyRead = savedInstanceState.getBoolean(KEY_IS_ONLY_READ);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.fragment_my_order_drug_detail);
                setTitle("订单详情");
                // The handler keeps a reference to this activity and sends it ticks; it only
                // starts ticking when showData2UI calls its onCreate.
                mTimeHandler = new TimeHandler(this);
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
                super.onSaveInstanceState(outState);
                // Keeps the order id and flag so the screen can reload the same order after being
                // recreated.
                outState.putString(KEY_DRUG_ORDER_ID, mDrugOrderId);
                outState.putBoolean(KEY_IS_ONLY_READ, mIsOnlyRead);
        }

        @Override
        public void onClick(View v) {
                // Routes every view registered in initListener; the status-changing actions go
                // through secondSureDialog, so nothing is sent before the user confirms.
                switch (v.getId()) {

                        //修改取药方式
                        case R.id.ll_select_take_drug_type:
                                showGetDrugWayDialog();
                                break;
                        //确认收货
                        case R.id.tv_confirm_goods:
                                // On confirmation, editDrugOrderStatus sends the CONFIRM_GOODS
                                // code, then refreshes the lists and reloads this order.
                                secondSureDialog("是否确认收货？", EditDrugOrderStatusData.DrugOrderStatu.CONFIRM_GOODS);
                                break;
                        //修改取药方式送货上门：选择收货地址
                        case R.id.ll_select_address:
                                // Opens the drugstore view or the address picker, depending on the
                                // way-label text.
                                selectDrugstoreOrReceiverInfo();
                                break;
                        case R.id.rl_home_way_info:
                                // Tapping the receiver block opens the address list directly;
                                // showData2UI makes this block clickable only in state "1" and not
                                // in read-only mode.
                                AddressListActivity.choiceAddr(this, REQUEST_SELECT_RECEIVE_ADDRESS, "");
                                break;
                        //提醒发货
                        case R.id.tv_remind_goods:
                                secondSureDialog("是否提醒发货？", EditDrugOrderStatusData.DrugOrderStatu.REMIND_GOODS);
                                break;
                        //订单二维码
                        case R.id.iv_bar_code:
                                // Opens the code image in a full-screen viewer, using the same URL
                                // that showData2UI loaded into ivBarCode.
                                PhotoViewActivity.simple(this, mResponse.getImageUrl());
                                break;
                        //查看处方
                        case R.id.tv_view_prescription:
                                // The prescription is looked up by the visit id of the order, not
                                // by the order id.
                                RxDetailActivity.startAction(this, mResponse.getVisitId());
                                break;
                        //支付订单
                        case R.id.tv_pay_order:
                                //选择送货上门支付时判断地址是否被选择
                                if (GetDrugWayEnum.HOME_DELIVEY.getCode() == mResponse.getFRemarkState()) {
                                        // The receiver name is the emptiness check because
                                        // showSelectView clears it whenever delivery is chosen
                                        // without a confirmed address; this blocks payment until
                                        // an address is saved.
                                        if (TextUtils.isEmpty(tvReceiverName.getText().toString())) {
                                                showShortToast("请选择收货地址");
                                                break;
                                        }
                                }
                                // Payment request built from the loaded order: the total amount,
                                // the order id and number, WeChat pay, and the drug order type.
                                UnifiedOrderBean orderBean = new UnifiedOrderBean();
                                orderBean.setPrice(mResponse.getFAllMoney());
                                orderBean.setOrderId(mDrugOrderId);
                                orderBean.setFOrderNo(mResponse.getFOrderNo());
                                orderBean.setPayType(PayTypeEnum.WECHAT_PAY);
                                orderBean.setUnifiedOrderType(UnifiedOrderType.DRUG);

                                // Request code 4626 is matched in onActivityResult; a RESULT_OK
                                // reply reloads the order so the new state shows.
                                CommonPayActivity.toPay(this, 4626, orderBean);

                                break;
                        //订单取消
                        case R.id.tv_order_cancel:
                                // On confirmation, sends CANCEL_ORDER; the reload that follows
                                // redraws the buttons for whatever state the server then reports.
                                secondSureDialog("是否取消订单？", EditDrugOrderStatusData.DrugOrderStatu.CANCEL_ORDER);
                                break;
                        default:
                                break;
                }
        }

        /**
         * 选择取药方式相关操作
         */
        private void selectDrugstoreOrReceiverInfo() {
                // Chooses by the text of tvTakeDrugTypeSecond, which showData2UI and the
                // way-dialog callbacks set to a GetDrugWayEnum way name. If the text matches
                // neither name, nothing happens.
                if (GetDrugWayEnum.TAKE_TO_STORE.getWayName().equals(tvTakeDrugTypeSecond.getText().toString())) {
                        showSelectDrugstoreInfo();
                } else if (GetDrugWayEnum.HOME_DELIVEY.getWayName().equals(tvTakeDrugTypeSecond.getText().toString())) {
                        AddressListActivity.choiceAddr(this, REQUEST_SELECT_RECEIVE_ADDRESS, "");
                }
        }

        @Override
        public void initViewIds() {
                super.initViewIds();
                // Binds every view field once; showData2UI and the click handlers use these fields
                // without null checks, so each id must exist in fragment_my_order_drug_detail.
                llRootDrugDetail = (LinearLayout) findViewById(R.id.ll_root_drug_detail);
                listViewDrug = (ListViewForScrollView) findViewById(R.id.listview_drug);
                tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
                tvDrugstoreNameLabel = (TextView) findViewById(R.id.tv_drugstore_name_lable);
                tvTotalNum = (TextView) findViewById(R.id.tv_total_num);
                tvSubtotal = (TextView) findViewById(R.id.tv_subtotal);
                tvPostage = (TextView) findViewById(R.id.tv_postage);
                tvResult = (TextView) findViewById(R.id.tv_result);
                tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
                tvTime = (TextView) findViewById(R.id.tv_time);
                tvOrderTip = (TextView) findViewById(R.id.tv_tip);
                tvTakeDrugType = (TextView) findViewById(R.id.tv_take_drug_type);
                tvTakeDrugTypeSecond = (TextView) findViewById(R.id.tv_take_drug_type_second);
                ivBarCode = (ImageView) findViewById(R.id.iv_bar_code);
                tvConfirmGoods = (TextView) findViewById(R.id.tv_confirm_goods);
                tvOrderCancel = (TextView) findViewById(R.id.tv_order_cancel);
                tvRemindGoods = (TextView) findViewById(R.id.tv_remind_goods);
                tvViewPrescription = (TextView) findViewById(R.id.tv_view_prescription);
                tvPayOrder = (TextView) findViewById(R.id.tv_pay_order);
                ivType = (ImageView) findViewById(R.id.iv_type);
                rlDrugstoreInfo = (RelativeLayout) findViewById(R.id.rl_drugstore_info);
                ivMap = (ImageView) findViewById(R.id.iv_map);
                tvDrugstoreName = (TextView) findViewById(R.id.tv_drugstore);
                tvDrugstoreAddress = (TextView) findViewById(R.id.tv_drugstore_address);
                rlHomeWayInfo = (RelativeLayout) findViewById(R.id.rl_home_way_info);
                tvReceiverAddress = (TextView) findViewById(R.id.tv_receiver_address);
                tvReceiverName = (TextView) findViewById(R.id.tv_receiver_name);
                tvReceiverPhone = (TextView) findViewById(R.id.tv_receiver_phone);
                llSelectTakeDrugType = (LinearLayout) findViewById(R.id.ll_select_take_drug_type);
                llSelectAddress = (LinearLayout) findViewById(R.id.ll_select_address);
                tvSelectAddress = (TextView) findViewById(R.id.tv_select_address);
                imgSelectReceiverPic = (ImageView) findViewById(R.id.img_select_receiver_pic);
                llOrderStateInfo = (LinearLayout) findViewById(R.id.ll_order_state_info);
                imgTakeDrugWayArrow = (ImageView) findViewById(R.id.img_take_drug_way_arrow);
                imgDrugstoreInfoArrow = (ImageView) findViewById(R.id.img_drugstore_info_arrow);
                viewUnderOrderState = findViewById(R.id.view_under_order_state);
                llPayActivityDrug = (LinearLayout) findViewById(R.id.ll_pay_activity_drug);
        }

        @Override
        public void initView() {
                // showData2UI fills this adapter when the response arrives, so the adapter has to
                // be set before the request is sent.
                mAdapter = new MyOrderDrugSubAdapter(this);
                listViewDrug.setAdapter(mAdapter);
                // Starts the first load; the root layout stays as the layout defines it until
                // showData2UI makes it visible.
                getMyOrderDrugDetail();

        }

        public void getMyOrderDrugDetail() {
                // A fresh client is made per request. The listener runs on the reply and stores
                // the response only when isOkResult() is true and the code is "0"; any other reply
                // shows the server's reason or the raw failure text as a toast, and leaves
                // mResponse as it was.
                AsyncHttpClientUtils asyncHttpClientUtils = new AsyncHttpClientUtils(this);
                MyOrderDrugDetailData requestData = new MyOrderDrugDetailData(mDrugOrderId);
                asyncHttpClientUtils.httpPost(MyOrderDrugDetailData.ADDRESS, requestData);
                asyncHttpClientUtils.setOnResultListener((isSuccess, data, msg) -> {
                        if (isSuccess) {
                                MyOrderDrugDetailData.Response response = CoreGsonUtil.json2bean(data, MyOrderDrugDetailData.Response.class);
                                // Both checks must pass: a result marked OK but with a code other
                                // than "0" still counts as a failure and shows getReason().
                                if (response.isOkResult() && "0".equals(response.getCode())) {
                                                mResponse = response;
                                                // Each successful load redraws the whole screen from
                                                // mResponse; showData2UI resets its own visibility
                                                // defaults first.
                                                showData2UI();
                                }else {
                                        showShortToast(response.getReason());
                                }
                        }else {
                                showShortToast(data);
                        }
                });
        }


        @Override
        protected void initListener() {
                // Every listener is this activity, so each id registered here needs a case in
                // onClick for its tap to do anything.
                findViewById(R.id.ll_select_take_drug_type).setOnClickListener(this);
                //选择地址
                findViewById(R.id.ll_select_address).setOnClickListener(this);
                findViewById(R.id.rl_home_way_info).setOnClickListener(this);
                //二维码
                findViewById(R.id.iv_bar_code).setOnClickListener(this);
                findViewById(R.id.iv_map).setOnClickListener(this);
                //提醒发货
                findViewById(R.id.tv_remind_goods).setOnClickListener(this);
                //订单支付
                findViewById(R.id.tv_pay_order).setOnClickListener(this);
                //查看处方
                findViewById(R.id.tv_view_prescription).setOnClickListener(this);
                //确认收货
                findViewById(R.id.tv_confirm_goods).setOnClickListener(this);
                //订单取消
                findViewById(R.id.tv_order_cancel).setOnClickListener(this);
        }

        /**
         * 显示后台数据到UI
         */
        public void showData2UI() {
                // Hides every action button first, so that after a reload only the buttons allowed
                // by the current state and flags are shown again.
                llRootDrugDetail.setVisibility(View.VISIBLE);
                /*支付按钮默认消失*/
                tvPayOrder.setVisibility(View.GONE);
                tvConfirmGoods.setVisibility(View.GONE);
                tvRemindGoods.setVisibility(View.GONE);
                tvViewPrescription.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderTip.setVisibility(View.VISIBLE);
                //展示二维码
                PhotoGlideUtil.loadImage(mBaseActivity, mResponse.getImageUrl(), ivBarCode);
                //设置订单状态
                BusinessHelper.setStatus(this, mResponse.getOrderState(), mResponse.getOrderStateName(), tvOrderStatus);
                //设置收货地址信息
                tvReceiverName.setText(mResponse.getReceiver());
                tvReceiverPhone.setText(mResponse.getReceiverPhone());
                tvReceiverAddress.setText(mResponse.getReceiverAddress());
                //设置药店名称和地址
                tvDrugstoreName.setText(mResponse.getDrugstore());
                tvDrugstoreAddress.setText(mResponse.getDrugstoreAddress());
                // The drugstore name also labels the drug list section.
                tvDrugstoreNameLabel.setText(mResponse.getDrugstore());
                //设置药品信息
                mAdapter.setListData(mResponse.getListDrugOrder());
                //吧药品数量显示上去
                tvTotalNum.setText(String.format("共%s件药品", mResponse.getFAllqty()));
                // Subtotal, postage and total are passed through StringUtils.handleMoney;
                // modifyGetDrugWay later overwrites only the postage line after a way change.
                tvSubtotal.setText(StringUtils.handleMoney(mResponse.getFSumEntryMoney()));
                tvPostage.setText(StringUtils.handleMoney(mResponse.getExpressFee()));
                tvResult.setText(StringUtils.handleMoney(mResponse.getFAllMoney()));
                tvOrderNum.setText(mResponse.getFOrderNo());
                tvTime.setText(mResponse.getOrderDate());
                // Non-interactive defaults: the way row is shown but not clickable, with all
                // arrows hidden. Only state "1" turns these back on below.
                llSelectTakeDrugType.setVisibility(View.VISIBLE);
                llSelectTakeDrugType.setClickable(false);
                rlHomeWayInfo.setClickable(false);
                imgTakeDrugWayArrow.setVisibility(View.GONE);
                imgSelectReceiverPic.setVisibility(View.GONE);
                imgDrugstoreInfoArrow.setVisibility(View.GONE);
                // The way section is filled only when a visit type is present; FRemarkState
                // chooses between the store-pickup and home-delivery layouts.
                if (null != mResponse.getVisitType()) {
                        //显示选中的取药方式
                        if (GetDrugWayEnum.TAKE_TO_STORE.getCode() == mResponse.getFRemarkState()) {
                                showSelectDrugstoreInfo();
                                tvTakeDrugType.setText(GetDrugWayEnum.TAKE_TO_STORE.getWayName());
                                tvTakeDrugTypeSecond.setText(GetDrugWayEnum.TAKE_TO_STORE.getWayName());

                                tvDrugstoreName.setText(mResponse.getDrugstore());
                                tvDrugstoreAddress.setText(mResponse.getDrugstoreAddress());

                        } else if (GetDrugWayEnum.HOME_DELIVEY.getCode() == mResponse.getFRemarkState()) {
                                // showSelectView clears the receiver name and shows the picker,
                                // then showSelectReceiverInfo switches to the receiver block; the
                                // name is refilled from the response just below, so an order
                                // without a receiver keeps an empty name and payment is blocked.
                                showSelectView();
                                showSelectReceiverInfo();
                                tvTakeDrugType.setText(GetDrugWayEnum.HOME_DELIVEY.getWayName());
                                tvTakeDrugTypeSecond.setText(GetDrugWayEnum.HOME_DELIVEY.getWayName());

                                tvReceiverName.setText(mResponse.getReceiver());
                                tvReceiverPhone.setText(mResponse.getReceiverPhone());
                                tvReceiverAddress.setText(mResponse.getReceiverAddress());
                        }
                }
                // State "1" is the only branch that shows pay, cancel and prescription together,
                // makes the way row and receiver block clickable, and starts the countdown.
                if ("1".equals(mResponse.getOrderState())) {
                        if (null != mTimeHandler) {
                                // onCreate schedules the first tick 60 seconds out, and mCountTime
                                // is reset to 0 because the server time from this response is the
                                // new baseline. The direct update call below writes the tip at
                                // once instead of waiting for that first tick.
                                mTimeHandler.onCreate();
                                // updateTvCountTime reads the order back from this tag, so the tag
                                // must be set before the first update and before any tick.
                                tvOrderTip.setTag(mResponse);
                                mTimeHandler.mCountTime = 0;
                                updateTvCountTime(tvOrderTip);
                        }
                        //选择取药方式布局显示控制
                        tvTakeDrugType.setVisibility(View.GONE);
                        imgTakeDrugWayArrow.setVisibility(View.VISIBLE);
                        imgSelectReceiverPic.setVisibility(View.VISIBLE);
                        rlHomeWayInfo.setClickable(true);
                        llSelectTakeDrugType.setClickable(true);
                        ivType.setImageResource(R.drawable.indent_buy);
                        tvOrderCancel.setVisibility(View.VISIBLE);
                        tvViewPrescription.setVisibility(View.VISIBLE);
                        tvPayOrder.setVisibility(View.VISIBLE);
                } else if ("15".equals(mResponse.getOrderState())) {
                        // The take-drug tip text is set but the tip line is then hidden, so in
                        // state "15" only the icon and the prescription button stand out.
                        tvOrderTip.setText(getResources().getString(R.string.my_order_detail_tip_take_drug));
                        tvOrderTip.setVisibility(View.GONE);
                        ivType.setImageResource(R.drawable.indent_map);
                        tvViewPrescription.setVisibility(View.VISIBLE);

                } else if ("2".equals(mResponse.getOrderState())) {
                        // States "2" and "3" share the tip and icon; "2" offers a remind-to-ship
                        // button and "3" offers confirm-receipt.
                        tvOrderTip.setText(getResources().getString(R.string.my_order_detail_tip_dispensing));
                        ivType.setImageResource(R.drawable.indent_plant);
                        tvRemindGoods.setVisibility(View.VISIBLE);
                        tvViewPrescription.setVisibility(View.VISIBLE);
                } else if ("3".equals(mResponse.getOrderState())) {
                        tvOrderTip.setText(getResources().getString(R.string.my_order_detail_tip_dispensing));
                        ivType.setImageResource(R.drawable.indent_plant);
                        tvConfirmGoods.setVisibility(View.VISIBLE);
                        tvViewPrescription.setVisibility(View.VISIBLE);
                } else if ("17".equals(mResponse.getOrderState()) || "16".equals(mResponse.getOrderState())) {
                        // Both "16" and "17" use the same icon and hide the way label; only "16"
                        // keeps a tip, and "17" hides it.
                        if ("16".equals(mResponse.getOrderState())) {
                                tvOrderTip.setText(getResources().getString(R.string.my_order_detail_tip_close));
                        } else {
                                tvOrderTip.setVisibility(View.GONE);

                        }
                        tvTakeDrugType.setVisibility(View.GONE);
                        ivType.setImageResource(R.drawable.indent_noting);
                        tvViewPrescription.setVisibility(View.VISIBLE);
                } else {
                        // Any other state code shows no tip, no first-level way label and no
                        // action buttons, since all buttons were hidden at the top.
                        tvTakeDrugType.setVisibility(View.GONE);
                        tvOrderTip.setVisibility(View.GONE);
                }
                //只读状态下隐藏所有操作
                if (mIsOnlyRead) {
                        tvOrderCancel.setVisibility(View.GONE);
                        tvConfirmGoods.setVisibility(View.GONE);
                        tvViewPrescription.setVisibility(View.GONE);
                        tvRemindGoods.setVisibility(View.GONE);
                        tvPayOrder.setVisibility(View.GONE);

                        llSelectTakeDrugType.setClickable(false);
                        imgSelectReceiverPic.setVisibility(View.GONE);
                        rlHomeWayInfo.setClickable(false);
                }
                //处方来源为图片或视频时，不显示取药方式
                if (String.valueOf(OrderTypeEnum.TYPE_PICTURE.getCode()).equals(mResponse.getVisitType()) ||
                        String.valueOf(OrderTypeEnum.TYPE_VIDEO.getCode()).equals(mResponse.getVisitType())) {
                        llSelectTakeDrugType.setVisibility(View.GONE);
                        viewUnderOrderState.setVisibility(View.GONE);
                }
                //显示活动信息
                llPayActivityDrug.removeAllViews();
                List<ActivityBean> activityBeens = mResponse.getListActivity();
                // An empty or null list leaves the container without children; its visibility is
                // then left as the layout or an earlier render set it.
                if (null != activityBeens && activityBeens.size() > 0) {
                        llPayActivityDrug.setVisibility(View.VISIBLE);
                        LayoutInflater layoutInflater = LayoutInflater.from(this);
                        for (ActivityBean bean : activityBeens) {
                                // Inflated with attachToRoot false so the container's layout
                                // params apply, then added explicitly below.
                                View view = layoutInflater.inflate(R.layout.layout_activity_drug, llPayActivityDrug, false);
                                TextView tvName = (TextView) view.findViewById(R.id.tv_activity_name_drug);
                                TextView tvPrice = (TextView) view.findViewById(R.id.tv_activity_price_drug);
                                llPayActivityDrug.addView(view);
                                tvName.setText(bean.getActivityName());
                                tvPrice.setText(StringUtils.handleMoney(bean.getFMoney()));
                        }
                }

        }

        /**
         * 修改订单状态
         */
        private void editDrugOrderStatus(EditDrugOrderStatusData.DrugOrderStatu type) {
                // Identifies the order by its drugstore order number, and sends a user name stored
                // under "NAME" together with the chosen status code.
                AsyncHttpClientUtils asyncHttpClientUtils = new AsyncHttpClientUtils(this);
                EditDrugOrderStatusData requestData = new EditDrugOrderStatusData(SharedPreferenceUtil.getString("NAME", ""), mResponse.getDrugStoreOrderNo(), type.getCode());
                asyncHttpClientUtils.httpPost(EditDrugOrderStatusData.ADDRESS, requestData);
                asyncHttpClientUtils.setOnResultListener((isSuccess, data, msg) -> {
                        if (isSuccess) {
                                BaseAspResp baseData = CoreGsonUtil.json2bean(data, BaseAspResp.class);
                                if (baseData.isOkResult() && "0".equals(baseData.getCode())) {
                                        // On success, two events tell other screens to refresh
                                        // their order lists, then this screen reloads so its
                                        // buttons match the new state.
                                        EventBus.getDefault().post(new RefreshOrderList());
                                        EventBus.getDefault().post(new DrugOrderRefreshEvent());
                                        getMyOrderDrugDetail();
                                }else {
                                        // Failures only show a toast; nothing is changed on
                                        // screen.
                                        showShortToast(baseData.getReason());
                                }
                        }else {
                                showShortToast(data);
                        }
                });
        }

        /**
         * 二次确认弹窗
         */
        private void secondSureDialog(String msg, final EditDrugOrderStatusData.DrugOrderStatu type) {
                // The positive button sends the status change; the negative button's handler is
                // empty, so cancelling just closes the dialog without a request.
                CustomerDialog customerDialog = new CustomerDialog(this, R.drawable.ic_prompt_small_hint, msg, "", true,
                        true) {
                        @Override
                        public void positiveBtnClickListener() {
                                editDrugOrderStatus(type);
                        }

                        @Override
                        public void navigationBtnClickListener() {

                        }
                };
                // Button captions are set after construction and before the dialog is shown.
                customerDialog.setPositiveBtnTxt("确定");
                customerDialog.setNavigationBtnTxt("取消");
                customerDialog.showDialog();
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
                // Removes any pending tick so the handler stops calling updateTvCountTime after
                // the screen is gone.
                if (null != mTimeHandler) {
                        mTimeHandler.onDestroy();
                }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Cancelled or failed results from either screen are ignored, so nothing changes
                // when the user backs out of payment or address picking.
                if (resultCode != Activity.RESULT_OK) return;
                switch (requestCode) {
                        //支付结果回调
                        case 4626:
                                getMyOrderDrugDetail();
                                CoreLogUtil.i(logTag, "药品订单支付成功回调");
                                break;
                        case REQUEST_SELECT_RECEIVE_ADDRESS:
                                // mAddressId must be set before modifyGetDrugWay, whose delivery
                                // branch sends it; the name, phone and address extras are shown
                                // only after the server accepts the change.
                                mAddressId = data.getStringExtra("AddressId");
                                modifyGetDrugWay(false, new IEditGetDrugWayResult() {
                                        @Override
                                        public void onResult(boolean result) {
                                                if (result) {
                                                        // Shows the receiver block and hides both the
                                                        // drugstore block and the picker, the same switch
                                                        // that showSelectReceiverInfo performs.
                                                        rlDrugstoreInfo.setVisibility(View.GONE);
                                                        rlHomeWayInfo.setVisibility(View.VISIBLE);
                                                        llSelectAddress.setVisibility(View.GONE);
                                                        tvReceiverName.setText(data.getStringExtra("name"));
                                                        tvReceiverPhone.setText(data.getStringExtra("phone"));
                                                        tvReceiverAddress.setText(data.getStringExtra("address"));
                                                }
                                        }
                                });
                                break;
                        default:
                                break;
                }

        }

        /**
         * 选择取药方式dialog列表
         */
        private void showGetDrugWayDialog() {
                // The list is built once and reused; its callbacks read tvTakeDrugTypeSecond and
                // mResponse when tapped, so later reloads still take effect.
                if (mGetDrugWayDialogBeen == null) {
                        mGetDrugWayDialogBeen = new ArrayList<>();
                        mGetDrugWayDialogBeen.add(new BottomDialogBean(GetDrugWayEnum.TAKE_TO_STORE.getWayName(), 0, new BottomDialogBean.Callback() {
                                @Override
                                public void callback() {
                                        // Picking the way already shown sends no request.
                                        if (GetDrugWayEnum.TAKE_TO_STORE.getWayName().equals(tvTakeDrugTypeSecond.getText())) {
                                                return;
                                        }
                                        // modifyGetDrugWay shows postage as 0.00 for store pickup
                                        // once the server accepts the change.
                                        modifyGetDrugWay(true, new IEditGetDrugWayResult() {
                                                @Override
                                                public void onResult(boolean result) {
                                                        if (result) {
                                                                // The label and layout switch happen only after the
                                                                // server accepts pickup; on failure modifyGetDrugWay
                                                                // shows a toast and the screen stays as it was.
                                                                tvTakeDrugTypeSecond.setText(GetDrugWayEnum.TAKE_TO_STORE.getWayName());
                                                                showSelectDrugstoreInfo();
                                                                //未显示药店时使用订单中的药店信息
                                                                if (TextUtils.isEmpty(tvDrugstoreName.getText())) {
                                                                        tvDrugstoreName.setText(mResponse.getDrugstore());
                                                                        tvDrugstoreAddress.setText(mResponse.getDrugstoreAddress());
                                                                }
                                                        }
                                                }
                                        });
                                }
                        }));
                        mGetDrugWayDialogBeen.add(new BottomDialogBean(GetDrugWayEnum.HOME_DELIVEY.getWayName(), 0, new BottomDialogBean.Callback() {
                                @Override
                                public void callback() {
                                        if (GetDrugWayEnum.HOME_DELIVEY.getWayName().equals(tvTakeDrugTypeSecond.getText())) {
                                                return;
                                        }
                                        // Unlike pickup, the label changes before any request.
                                        // getReceiverInfo then either saves the default address or
                                        // shows the address picker.
                                        tvTakeDrugTypeSecond.setText(GetDrugWayEnum.HOME_DELIVEY.getWayName());
                                        getReceiverInfo();
                                }
                        }));
                        // The third entry has a null callback.
                        mGetDrugWayDialogBeen.add(new BottomDialogBean("取消", 1, null));
                }
                BottomDialog.showBottomDialog(this, mGetDrugWayDialogBeen);

        }

        /**
         * 显示自取药店信息
         */
        private void showSelectDrugstoreInfo() {
                // Pickup layout: only the drugstore block is visible.
                rlDrugstoreInfo.setVisibility(View.VISIBLE);
                rlHomeWayInfo.setVisibility(View.GONE);
                llSelectAddress.setVisibility(View.GONE);
        }

        /**
         * 送货上门：显示收货地址选择
         */
        final void showSelectView() {
                // Clearing the receiver name is what makes the pay check in onClick ask for an
                // address.
                rlDrugstoreInfo.setVisibility(View.GONE);
                rlHomeWayInfo.setVisibility(View.GONE);
                llSelectAddress.setVisibility(View.VISIBLE);
                tvReceiverName.setText("");
        }

        /**
         * 设置送药上门默认信息
         */

        final void showDefAddressView() {
                // Requires mDefReceiverAddress to be set; it is called only from getReceiverInfo
                // after the server accepted that address.
                showSelectReceiverInfo();
                tvReceiverName.setText(mDefReceiverAddress.getContactMan());
                tvReceiverPhone.setText(mDefReceiverAddress.getPhoneNumber());
                tvReceiverAddress.setText(mDefReceiverAddress.getDetailAddress());
        }

        /**
         * 显示收货人信息布局
         */
        private void showSelectReceiverInfo() {
                rlDrugstoreInfo.setVisibility(View.GONE);
                rlHomeWayInfo.setVisibility(View.VISIBLE);
                llSelectAddress.setVisibility(View.GONE);
        }

        /**
         * 获取收货人信息
         */
        private void getReceiverInfo() {
                // Fetches the saved addresses for the id stored under "PORTAL_ID" from a
                // hard-coded path and searches them for the default one.
                AsyncHttpClientUtils asyncHttpClientUtils = new AsyncHttpClientUtils(this, true);
                GetReceiveAddressList requestData = new GetReceiveAddressList(SharedPreferenceUtil.getString("PORTAL_ID",""));
                asyncHttpClientUtils.httpPost("/ehealth.portalapi/api/OrderPay/GetReceiveAddressList", requestData);
                asyncHttpClientUtils.setOnResultListener((isSuccess, data, msg) -> {
                        if (isSuccess) {
                                GetReceiveAddressList.Response response = CoreGsonUtil.json2bean(data, GetReceiveAddressList.Response.class);
                                if (response.isOkResult() && "0".equals(response.getCode())) {
                                        // Stops at the first address whose isDefault is 1; an
                                        // empty or null list leaves mDefReceiverAddress as it was.
                                        if (null != response.List && response.List.size() > 0) {
                                                for (ReceiverAddress list : response.List) {
                                                        if (1 == list.getIsDefault()) {
                                                                mDefReceiverAddress = list;
                                                                break;
                                                        }
                                                }
                                        }
                                        // Without a default address the picker is shown and the
                                        // user must pick one, which then goes through
                                        // onActivityResult.
                                        if (null == mDefReceiverAddress) {
                                                tvSelectAddress.setText("请选择收货地址");
                                                showSelectView();
                                        } else {
                                                // The default address id is saved to mAddressId so
                                                // that the delivery request below sends it.
                                                mAddressId = mDefReceiverAddress.getAddressId();
                                                modifyGetDrugWay(false, new IEditGetDrugWayResult() {
                                                        @Override
                                                        public void onResult(boolean result) {
                                                                if (result) {
                                                                        showDefAddressView();
                                                                } else {
                                                                        // If the server rejects the default address, the
                                                                        // screen falls back to the picker, so payment stays
                                                                        // blocked until an address is saved.
                                                                        tvSelectAddress.setText("请选择收货地址");
                                                                        showSelectView();
                                                                }
                                                        }
                                                });
                                        }
                                }else {
                                        showShortToast(response.getReason());
                                }
                        }else {
                                showShortToast(data);
                        }
                });
        }

        /**
         * 修改取药方式
         */
        private void modifyGetDrugWay(boolean isTake, final IEditGetDrugWayResult iResult) {
                // isTake true sends the drugstore order number with way code "1" and no address
                // id; false sends mAddressId with way code "2" and no store number.
                EditGetDrugWayData requestData;
                if (isTake) {
                        requestData = new EditGetDrugWayData(mDrugOrderId, "", mResponse.getDrugStoreOrderNo(), "1");
                } else {
                        requestData = new EditGetDrugWayData(mDrugOrderId, mAddressId, "", "2");
                }

                AsyncHttpClientUtils asyncHttpClientUtils = new AsyncHttpClientUtils(this);
                asyncHttpClientUtils.httpPost(EditGetDrugWayData.ADDRESS, requestData);
                asyncHttpClientUtils.setOnResultListener((isSuccess, data, msg) -> {
                        if (isSuccess) {
                                EditGetDrugWayData.Response response = CoreGsonUtil.json2bean(data, EditGetDrugWayData.Response.class);
                                if (response.isOkResult() && "0".equals(response.getCode())) {
                                        // The caller's callback runs before the postage text is
                                        // updated, so postage is changed only on success. Delivery
                                        // uses the fee the server returns, while pickup uses a
                                        // fixed value.
                                        iResult.onResult(true);
                                        if (!isTake) {
                                                tvPostage.setText(StringUtils.handleMoney(response.getExpressFee()));
                                        } else {
                                                tvPostage.setText(StringUtils.handleMoney("0.00"));
                                        }
                                } else {
                                        // A server rejection and a transport failure are handled
                                        // the same way: the callback gets false and the same toast
                                        // is shown.
                                        iResult.onResult(false);
                                        showShortToast("取药方式修改失败，请重新操作");
                                }
                        }else {
                                iResult.onResult(false);
                                showShortToast("取药方式修改失败，请重新操作");
                        }
                });
        }

        /**
         * Reports whether the server accepted a change of the way the drugs are obtained; callers
         * update the layout only on true.
         */
        interface IEditGetDrugWayResult {
                void onResult(boolean result);
        }

        /**
         * 更新倒计时
         */
        private void updateTvCountTime(TextView textView) {
                // The order comes from the tip view's tag set in showData2UI, not from mResponse,
                // so the tag must be set before this runs.
                MyOrderDrugDetailData.Response data = (MyOrderDrugDetailData.Response) textView.getTag();
                // An empty server or order time is replaced with "0" before TimeUtils.getTimeMills
                // converts it.
                long serverTimeMills = TimeUtils.getTimeMills(TextUtils.isEmpty(data.getServerTime()) ? "0" : data.getServerTime());
                long createTimeMills = TimeUtils.getTimeMills(TextUtils.isEmpty(data.getOrderDate()) ? "0" : data.getOrderDate());
                long timeInterval = 30 * 60 * 1000;
                // Time left = 30 minutes minus (server time − order time + minutes counted since
                // load). For example, if the server time is 10 minutes after the order date and
                // two ticks have passed (mCountTime 120000), then 1800000 − (600000 + 120000) =
                // 1080000 ms, which is 18 minutes left.
                long leftTime = timeInterval - (serverTimeMills - createTimeMills + mTimeHandler.mCountTime);
                if (leftTime <= 0) {
                        //到时消失
                        textView.setVisibility(View.GONE);
                        if (null != mTimeHandler) {
                                mTimeHandler.onDestroy();
                        }
                } else {
                        // The minutes text from TimeUtils.getMinuteTime is put into the
                        // my_order_detail_tip_pay format string.
                        String time = String.format(getResources().getString(R.string.my_order_detail_tip_pay), TimeUtils.getMinuteTime(leftTime));
                        textView.setText(time);
                }
        }

        /**
         * Counts the time passed since the order was loaded, adding one REFRESH_TIME_DELAY per
         * tick and asking the activity to redraw the countdown.
         */
        public static class TimeHandler extends CommAvoidHandlerGC<DrugOrderDetailActivity> {
                /**
                 * The what value of the tick message; handleMessage ignores every other message.
                 */
                private static final int MSG_REFRESH_TIME = 30566;
                private  static final int REFRESH_TIME_DELAY = 60 * 1000;

                /**
                 * Milliseconds added locally on top of the server-time baseline: it grows by 60000
                 * per tick and is reset to 0 by showData2UI on each load of a state "1" order.
                 */
                public long mCountTime;//除serverTime以外经过的时间
                public TimeHandler(DrugOrderDetailActivity activity) {
                        super(activity);
                }

                @Override
                protected void handleMessage(DrugOrderDetailActivity activity, Message msg) {
                        // The count is increased before the redraw, so the first tick shows one
                        // minute less than the value written at load.
                        if (MSG_REFRESH_TIME == msg.what) {
                                mCountTime += REFRESH_TIME_DELAY;
                                //消息展示操作
                                if (null != activity) {
                                        activity.updateTvCountTime(activity.tvOrderTip);
                                }
                                refreshDelayTime();
                        }
                }

                private void refreshDelayTime() {
                        // Removing any pending tick before sending a new one keeps at most one
                        // tick queued, so repeated reloads calling onCreate do not stack timers.
                        removeMessages(MSG_REFRESH_TIME);
                        sendEmptyMessageDelayed(MSG_REFRESH_TIME, REFRESH_TIME_DELAY);
                }

                private void onCreate() {
                        // Schedules the first tick one delay from now rather than running one at
                        // once; showData2UI draws the starting value itself.
                        refreshDelayTime();
                }

                private void onDestroy() {
                        // Removes the queued tick; the activity calls this from onDestroy and
                        // updateTvCountTime calls it when the time runs out.
                        removeMessages(MSG_REFRESH_TIME);
                }
        }

}
