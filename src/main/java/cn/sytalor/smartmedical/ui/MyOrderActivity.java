/*
 * Shows the user's shop orders grouped by store, lets the user choose an order type from a popup
 * list, and sends order operations to the server. onCreate loads the type titles and ids, builds
 * the popup with its list sized to half the screen, and wires the type selector. onResume then
 * requests orders of the current orderType through OrdersCallback. showStoreOrders adds one header
 * view per store to orderListLayout and fills each header with item rows from showChildOrders.
 * Every button gets a listener object that holds this activity and the values it needs.
 * operateOrder and operateOrderSimple each post to the operateOrders servlet through a new
 * ProtocolClient with their own callback.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.ActivityStack;
import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.ComplainTypeAdapter;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.bean.ChildOrderBean;
import cn.sytalor.smartmedical.protocol.bean.StoreOrdersBean;
import cn.sytalor.smartmedical.protocol.platform.OperateOrders;
import cn.sytalor.smartmedical.protocol.platform.RequestOrderList;
import cn.sytalor.smartmedical.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;

import roboguice.inject.InjectView;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.relative_order_type_id)
    RelativeLayout orderTypeLayout;

    @InjectView(R.id.lineary_order_list_id)
    LinearLayout orderListLayout;

    @InjectView(R.id.text_order_type_id)
    TextView orderTypeText;

    @InjectView(R.id.my_order_no_data_id)
    TextView noDataText;

    PopupWindow orderTypePopup;
    /**
     * Titles are listed in the popup, and the first one is shown in orderTypeText at start to
     * match the popup's initial selection of position 0.
     */
    String[] orderTypeTitles;
    String[] orderTypeIds;
    private LayoutInflater inflater;
    /**
     * loadOrders sends whatever value is current, so the first request after onCreate carries "-1"
     * unless a listener changes it first.
     */
    String orderType = "-1";

    /**
     * These ids are assigned to the settlement button according to store status, so the button's
     * view id is 1011, 1012 or 1013 instead of the layout's R.id.order_settlement_id.
     */
    private final int payButtonId = 1011;
    private final int remindButtonId = 1012;
    private final int receiveButtonId = 1013;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	inflater = LayoutInflater.from(this);
	setContentView(R.layout.activity_my_order);
	setTitle(getResources().getString(R.string.my_order_title));
	// Used only to size the popup list to half the screen width and half the screen height.
	int width = ToastUtil.getScreenWidth(this);
	int height = ToastUtil.getScreenHeight(this);

	orderTypeTitles = getResources().getStringArray(R.array.order_title_type_text);
	orderTypeIds = getResources().getStringArray(R.array.order_type_id);
	// orderTypeTitles must already be loaded at this point, because the popup adapter is built
	// from it; the popup is built once here and reused by showPopup.
	showOrderTypePopup(width / 2, height / 2);
	orderTypeText.setText(orderTypeTitles[0]);
	orderTypeLayout.setOnClickListener(this);

	// When started with goBackIndex true, the activity finishes every activity in ActivityStack
	// and starts a new MyOrderActivity; the rest of this onCreate still runs on the current
	// instance.
	if (getIntent().getBooleanExtra("goBackIndex", false)) {
	    ActivityStack.getInstance().finishAllActivities();
	    startActivity(MyOrderActivity.class);
	}

	back.setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onResume() {
	super.onResume();
	// Orders are requested on every resume, including the first one after onCreate.
	loadOrders();
    }

    final void loadOrders() {
	// A new client is created for each load, with OrdersCallback set after the request is sent.
	ProtocolClient protocolClient = new ProtocolClient(this);
	protocolClient.request("/mms/servlet/getCommodityOrderList", new RequestOrderList(orderType, ""));
	protocolClient.setCallback(new OrdersCallback(this));
    }

    /**
     * For each store, reads the order fields, inflates a header, sets its buttons from
     * orderStatus, attaches the listeners, builds the item rows, and then adds the header to
     * orderListLayout.
     */
    final void showStoreOrders(ArrayList<StoreOrdersBean> storeOrdersList) {
	for (int i = 0; i < storeOrdersList.size(); i++) {
	    StoreOrdersBean storeOrders = storeOrdersList.get(i);
	    String sellerId = storeOrders.getSellerId();
	    String sellerName = storeOrders.getSellerName();
	    String createTime = storeOrders.getCreateTime();
	    String orderNo = storeOrders.getOrderNo();
	    boolean isCouponUse = storeOrders.isCouponUse();
	    double totalPrice = storeOrders.getTotalPrice();
	    int orderStatus = storeOrders.getOrderStatus();
	    // The logistics code and logisticsCoder are both passed to LogisticsClickListener for the
	    // tracking button.
	    String storeNmber = storeOrders.getLogisticsCode();
	    String logisticsCoder = storeOrders.getLogisticsCoder();
	    String account = storeOrders.getAccount();
	    storeOrders.getContactor();

	    ArrayList<ChildOrderBean> orderList = storeOrders.getOrderList();
	    View storeTitleView = inflater.inflate(R.layout.order_store_title_layout, null);
	    TextView storeNameText = (TextView) storeTitleView.findViewById(R.id.tv_store_name_id);
	    ImageView contactShopImageView = (ImageView) storeTitleView.findViewById(R.id.contact_shop_btn_id);
	    TextView statusText = (TextView) storeTitleView.findViewById(R.id.text_status_id);
	    TextView settlementText = (TextView) storeTitleView.findViewById(R.id.order_settlement_id);
	    TextView gezongBtn = (TextView) storeTitleView.findViewById(R.id.genzong_right_btn_id);
	    TextView textDelete = (TextView) storeTitleView.findViewById(R.id.good_delete_id);
	    // Sets the buttons per status: 0 shows delete and pay; 1 shows remind; 2 shows receive and
	    // tracking; 3 shows delete and tracking; 4 shows only delete. For example, status 2
	    // relabels the settlement button, gives it id 1013, shows tracking and hides delete. Any
	    // other value leaves the layout's default visibility and status text.
	    switch (orderStatus) {
	    case 0:
		textDelete.setVisibility(View.VISIBLE);
		settlementText.setVisibility(View.VISIBLE);
		settlementText.setText("去付款");
		settlementText.setId(payButtonId);
		gezongBtn.setVisibility(View.GONE);
		statusText.setText("待付款");
		break;
	    case 1:
		textDelete.setVisibility(View.GONE);
		settlementText.setVisibility(View.VISIBLE);
		settlementText.setText("发货提醒");
		settlementText.setId(remindButtonId);
		gezongBtn.setVisibility(View.GONE);
		statusText.setText("待发货");
		break;
	    case 2:
		textDelete.setVisibility(View.GONE);
		settlementText.setVisibility(View.VISIBLE);
		settlementText.setText("确认收货");
		settlementText.setId(receiveButtonId);
		gezongBtn.setVisibility(View.VISIBLE);
		statusText.setText("待收货");
		break;
	    case 3:
		textDelete.setVisibility(View.VISIBLE);
		settlementText.setVisibility(View.GONE);
		gezongBtn.setVisibility(View.VISIBLE);
		statusText.setText("交易成功");
		break;
	    case 4:
		textDelete.setVisibility(View.VISIBLE);
		settlementText.setVisibility(View.GONE);
		gezongBtn.setVisibility(View.GONE);
		statusText.setText("交易关闭");
		break;
	    }
	    // Attached for every status, including 3 and 4 where the button is hidden; it gets the
	    // order number, total, coupon flag and account.
	    settlementText.setOnClickListener(new SettlementClickListener(this, orderNo, totalPrice, isCouponUse, account));
	    storeNameText.setText(sellerName);
	    contactShopImageView.setOnClickListener(new ContactShopClickListener(this));
	    storeTitleView.setOnClickListener(new OrderClickListener(this, orderNo));
	    TextView createTimeText = (TextView) storeTitleView.findViewById(R.id.order_create_time_id);
	    // Both strings are format resources, with the creation time and the order number filling
	    // their placeholders.
	    createTimeText.setText(getResources().getString(R.string.my_order_createtime_text, createTime));
	    TextView orderNoText = (TextView) storeTitleView.findViewById(R.id.order_no_id);
	    orderNoText.setText(getResources().getString(R.string.healthy_mall_order_no_tip, orderNo));
	    LinearLayout linearLayout = (LinearLayout) storeTitleView.findViewById(R.id.orders_linear_layout_id);
	    gezongBtn.setOnClickListener(new LogisticsClickListener(this, storeNmber, logisticsCoder));
	    textDelete.setOnClickListener(new DeleteOrderClickListener(this, orderNo));
	    // Item rows go into the header's inner layout before the header itself is added to the
	    // page.
	    showChildOrders(orderList, linearLayout, sellerId, sellerName, orderNo, account, isCouponUse, totalPrice);
	    orderListLayout.addView(storeTitleView);

	}
    }

    /**
     * For each item, inflates a row, attaches the comment, complaint and refund listeners, sets
     * their visibility from the item status, hides any action already done, and fills in the text
     * and logo.
     */
    private void showChildOrders(ArrayList<ChildOrderBean> orderList, LinearLayout linearLayout, String storeId, String storeName,
	    String orderNo, String account, boolean isCouponUse, double totalPrice) {
	for (int j = 0; j < orderList.size(); j++) {
	    ChildOrderBean childOrder = orderList.get(j);
	    String commodityId = childOrder.getCommodityId();
	    String commodityName = childOrder.getCommodityName();
	    int counts = childOrder.getCounts();
	    int status = childOrder.getStatus();
	    Log.i("kkk", "alex..........neic........" + status);
	    String id = childOrder.getId();
	    double commitPrice = childOrder.getCommitPrice();
	    double commodityOrderPrice = childOrder.getCommodityOrderPrice();
	    String hasComment = childOrder.getHasEvalution();
	    String hasComplaint = childOrder.getHasComplaint();
	    Log.i("kkk", "hasEvalution/" + hasComment + "/hasComplaint/" + hasComplaint);
	    String thumLogo = childOrder.getThumLogo();
	    childOrder.getIntroduction();
	    String commodityDetails = childOrder.getCommodityDetails();

	    View orderChildView = inflater.inflate(R.layout.order_store_of_good_layout, null);
	    TextView goodName = (TextView) orderChildView.findViewById(R.id.good_name_id);
	    TextView priceText = (TextView) orderChildView.findViewById(R.id.good_price_text_id);
	    TextView numTextView = (TextView) orderChildView.findViewById(R.id.good_num_text_id);
	    TextView attributes = (TextView) orderChildView.findViewById(R.id.good_attribute_id);

	    ImageView logoImageView = (ImageView) orderChildView.findViewById(R.id.image_logo_id);
	    TextView commentText = (TextView) orderChildView.findViewById(R.id.good_comment_id);
	    TextView complainText = (TextView) orderChildView.findViewById(R.id.good_complain_id);
	    TextView moneyText = (TextView) orderChildView.findViewById(R.id.good_money_back_id);

	    TextView statusText = (TextView) orderChildView.findViewById(R.id.order_status_text_id);

	    commentText.setOnClickListener(new CommentClickListener(this, id, commodityDetails, account, commodityName, orderNo));
	    complainText.setOnClickListener(new ComplainClickListener(this, commodityId, commodityName, storeId, storeName,
		    commodityDetails, id, orderNo, account));
	    moneyText.setOnClickListener(new MoneyBackClickListener(this, commodityId, commodityName, storeId, storeName,
		    commodityDetails, id, orderNo, counts, commodityOrderPrice));
	    // Item status controls the three action buttons and the status label. For example, 3 shows
	    // comment and complaint, and 5 shows only complaint with the refunding label. Status 7
	    // sets only the label and leaves the buttons at the layout defaults, as does any value not
	    // listed.
	    switch (status) {
	    case 0:
		commentText.setVisibility(View.GONE);
		complainText.setVisibility(View.GONE);
		moneyText.setVisibility(View.GONE);
		break;
	    case 1:
		commentText.setVisibility(View.GONE);
		complainText.setVisibility(View.VISIBLE);
		moneyText.setVisibility(View.VISIBLE);
		break;
	    case 2:
		commentText.setVisibility(View.GONE);
		complainText.setVisibility(View.VISIBLE);
		moneyText.setVisibility(View.VISIBLE);
		break;
	    case 3:
		commentText.setVisibility(View.VISIBLE);
		complainText.setVisibility(View.VISIBLE);
		moneyText.setVisibility(View.GONE);
		break;
	    case 4:
		commentText.setVisibility(View.GONE);
		complainText.setVisibility(View.GONE);
		moneyText.setVisibility(View.GONE);
		break;
	    case 5:// 退款中
		commentText.setVisibility(View.GONE);
		complainText.setVisibility(View.VISIBLE);
		moneyText.setVisibility(View.GONE);
		statusText.setVisibility(View.VISIBLE);
		statusText.setText("退款中");
		break;
	    case 6:// 待评价
		commentText.setVisibility(View.VISIBLE);
		complainText.setVisibility(View.VISIBLE);
		moneyText.setVisibility(View.GONE);
		statusText.setVisibility(View.VISIBLE);
		statusText.setText("待评价");
		break;
	    case 7:// 退款失败
		statusText.setVisibility(View.VISIBLE);
		statusText.setText("退款失败");
		break;
	    case 8:
		commentText.setVisibility(View.VISIBLE);
		complainText.setVisibility(View.VISIBLE);
		moneyText.setVisibility(View.GONE);
		statusText.setVisibility(View.VISIBLE);
		statusText.setText("退款成功");
		break;
	    }

	    // Runs after the switch so it overrides statuses that show comment. For example, status 6
	    // with hasEvalution "1" hides comment, while complaint stays visible unless hasComplaint
	    // is also "1".
	    if (!TextUtils.isEmpty(hasComment) && hasComment.equals("1")) {
		commentText.setVisibility(View.GONE);
	    }
	    if (!TextUtils.isEmpty(hasComplaint) && hasComplaint.equals("1")) {
		complainText.setVisibility(View.GONE);
	    }

	    goodName.setText(commodityName);
	    // Shows commitPrice, and the count uses counts; commodityOrderPrice goes only to the
	    // refund listener.
	    priceText.setText(getResources().getString(R.string.healthy_mall_price_unit, commitPrice));
	    attributes.setText(commodityDetails);
	    numTextView.setText(getResources().getString(R.string.healthy_mall_order_count_tip, counts));
	    // A null or all-blank logo skips loading, so the row keeps the image from its layout.
	    if (null != thumLogo && thumLogo.trim().toString().length() > 0) {
		ImageLoader.displayImage(logoImageView, thumLogo);
	    }
	    linearLayout.addView(orderChildView);
	}
    }

    /**
     * Sends the operation code with the order number; isReduce, the store name and the tips text
     * go only to OperateOrderCallback.
     */
    final void operateOrder(CharSequence storeName, CharSequence tips, int operate, String orderNo, boolean isReduce) {
	ProtocolClient protocolClient = new ProtocolClient(this);
	protocolClient.request("/mms/servlet/operateOrders", new OperateOrders(operate, orderNo, ""));
	protocolClient.setCallback(new OperateOrderCallback(this, isReduce, storeName, tips));
    }

    final void operateOrderSimple(CharSequence storeName, CharSequence tips, int operate, String account) {
	ProtocolClient protocolClient = new ProtocolClient(this);
	// Same request as operateOrder, but the account is sent where operateOrder sends the order
	// number, and the callback takes no isReduce flag.
	protocolClient.request("/mms/servlet/operateOrders", new OperateOrders(operate, account, ""));
	protocolClient.setCallback(new OperateOrderSimpleCallback(this, storeName, tips));
    }

    public void showOrderTypePopup(int width, int height) {

	View contentView = LayoutInflater.from(this).inflate(R.layout.base_popup_window, null);
	// Alpha 70 out of 255 makes the popup's background mostly see-through.
	contentView.getBackground().setAlpha(70);
	ListView popuListView = (ListView) contentView.findViewById(R.id.list);
	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popuListView.getLayoutParams();
	// Only the inner list takes the given size; the PopupWindow itself fills the parent, so
	// touches around the list still land on contentView.
	params.width = width;
	params.height = height;
	popuListView.setLayoutParams(params);
	/* 设置popup宽高,仅限ListView */
	orderTypePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	orderTypePopup.setOutsideTouchable(true);
	orderTypePopup.setAnimationStyle(android.R.style.Animation_Dialog);
	orderTypePopup.update();
	orderTypePopup.setTouchable(true);
	orderTypePopup.setFocusable(true);

	ComplainTypeAdapter mAdapter = new ComplainTypeAdapter(MyOrderActivity.this, Arrays.asList(orderTypeTitles),
		R.layout.my_order_item_layout);
	// Starts at position 0, matching the first title that onCreate puts in orderTypeText.
	mAdapter.setSelectedPosition(0);
	popuListView.setAdapter(mAdapter);
	popuListView.setOnItemClickListener(new OrderTypeItemClickListener(this, mAdapter));

	// The touch listener gets the list so it can compare a touch on the surrounding content with
	// the list's area.
	contentView.setOnTouchListener(new PopupTouchListener3(this, popuListView));
    }

    public void showPopup() {
	// The popup is created in onCreate, so it is null only if onCreate did not get that far.
	if (null != orderTypePopup) {
	    orderTypePopup.showAsDropDown(orderTypeLayout);
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	// The order type row is the only view that uses this activity as its click listener.
	case R.id.relative_order_type_id:
	    showPopup();
	    break;
	}
    }
}
