/*
 * Shows the details of one shop order, identified by the order number passed in the launching
 * Intent. onCreate sends a getCommodityOrderList request built from that number and the type
 * filter "-1", and attaches an OrderListCallback that holds this activity. showStoreOrders takes a
 * list of store orders, fills the header fields, and passes each order's goods to addGoodViews,
 * which adds one inflated row per item. onReceiverSelected, from OrderInfoCallback, can send an
 * operateOrders request for the same order number and overwrite the receiver fields. The activity
 * registers with ActivityCollector in onCreate and unregisters in onDestroy.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.bean.ChildOrderBean;
import cn.sytalor.smartmedical.protocol.bean.StoreOrdersBean;
import cn.sytalor.smartmedical.protocol.platform.OperateOrders;
import cn.sytalor.smartmedical.protocol.platform.RequestOrderList;
import cn.sytalor.smartmedical.util.ActivityCollector;
import cn.sytalor.smartmedical.util.OrderInfoCallback;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class MyOrderInfoActivity extends BaseActivity implements
		OrderInfoCallback {
	@InjectView(R.id.order_status_id)
	TextView mOrderStatusText;//订单状态
	@InjectView(R.id.apll_text_id)
	TextView mApllText;//物流公司
	@InjectView(R.id.logistics_no_text_id)
	TextView mLogisticsNumber;//物流单号
	@InjectView(R.id.order_number_content_id)
	TextView mOrderNumber;//订单号
	@InjectView(R.id.good_list_info_layout_id)
	LinearLayout mGoodListInfoLayout;//商品信息
	@InjectView(R.id.address_text_id)
	TextView mAddressText;//收货地址
	@InjectView(R.id.name_text_id)
	TextView mNameText;//收货人
	@InjectView(R.id.postal_code_text_id)
	TextView mPostalCodeText;//邮政编码
	@InjectView(R.id.phone_text_id)
	TextView mPhoneText;//联系电话
	@InjectView(R.id.seller_nick_name_content_id)
	TextView mSellerNickNameContent;//商家名称
	@InjectView(R.id.seller_phone_content_id)
	TextView mSellerPhoneContent;//商家电话
	@InjectView(R.id.order_time_content_id)
	TextView mOrderTimeContent;//下单时间
	@InjectView(R.id.order_settlement_id)
	TextView mOrderSettlement;//结算
	@InjectView(R.id.invoice_content_id)
	TextView mInvoiceContent;//发票详情
	
	private LayoutInflater mInflater;
	/**
	 * Sent as the order-type filter in the list request; nothing in this class changes it.
	 */
	private String orderType = "-1";
	/**
	 * Comes from the Intent and is reused by operateOrder, so later operations target the order
	 * this screen was opened for.
	 */
	String orderNo = "";
	/**
	 * Status labels indexed by the shifted server status in showStoreOrders.
	 */
	private String[] mOrderTypeTexts;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_info_layout);
		setTitle(getResources().getString(R.string.my_order_info_title));
		mInflater = LayoutInflater.from(this);
		Intent intent = getIntent();
		if(intent != null){
			// Stays "" when no Intent is present; otherwise takes whatever the "orderNo" extra
			// holds, null included.
			orderNo = intent.getStringExtra("orderNo");
		}
		loadOrderList();
		// showStoreOrders reads these labels, so they are loaded here in onCreate, right after the
		// request is sent.
		mOrderTypeTexts = getResources().getStringArray(R.array.order_type_text);
		ActivityCollector.getInstance().register(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.getInstance().unregister(this);
	}
	private void loadOrderList() {
		ProtocolClient client = new ProtocolClient(this);
		client.request("/mms/servlet/getCommodityOrderList", new RequestOrderList(orderType, orderNo));
		client.setCallback(new OrderListCallback(this));
	}
	void showStoreOrders(ArrayList<StoreOrdersBean> storeOrderList){
		// Every entry writes the same header views, so with several store orders the last one's
		// values stay on screen. Goods rows from all entries pile up in one layout.
		for(int i = 0 ;i<storeOrderList.size();i++){
			StoreOrdersBean item = storeOrderList.get(i);
			String sellerName = item.getSellerName();
			String createTime = item.getCreateTime();
			// This local hides the field of the same name, so the displayed number comes from the
			// reply and not from the Intent.
			String orderNo = item.getOrderNo();
			String username = item.getUsername();
			String address = item.getAddress();
			String mobile = item.getMobile();
			String tradeNo = item.getTradeNo();
			String logisticsName = item.getLogisticsName();
			String logisticsCode = item.getLogisticsCode();
			String postalCode = item.getPostalCode();
			int orderStatus = item.getOrderStatus();
			String mobilephone = item.getMobilephone();
			String invoiceDetail = item.getInvoiceDetail();
			ArrayList<ChildOrderBean> orderList = item.getOrderList();
			addGoodViews(orderList, mGoodListInfoLayout);
			Log.i("kkk", orderStatus + "/orderStatus/");
			// The server status is shifted up by one before use. A raw 0 becomes 1, which shows
			// the settlement button and picks mOrderTypeTexts[1].
			orderStatus ++;
			if(orderStatus==1){//待付款
				// The button is only ever made visible here. Orders in other states keep whatever
				// visibility the layout gives it.
				mOrderSettlement.setVisibility(View.VISIBLE);
				mOrderSettlement.setOnClickListener(new SettlementClickListener2(this));
			}
			String orderStatusText = mOrderTypeTexts[orderStatus];
			mOrderStatusText.setText(orderStatusText);
			mAddressText.setText(address);
			mPostalCodeText.setText(postalCode);
			mNameText.setText(username);
			mPhoneText.setText(mobile);
			mSellerNickNameContent.setText(sellerName);
			mOrderNumber.setText(orderNo);
			mSellerPhoneContent.setText(mobilephone);//商家电话
			mOrderTimeContent.setText(createTime);//下单时间
			mApllText.setText(logisticsName);
			mLogisticsNumber.setText(logisticsCode);
			mInvoiceContent.setText(invoiceDetail);
		}
		
	}
	/**
	 * Appends rows to the given layout and never clears it, so each call adds to the rows already
	 * there.
	 */
	private void addGoodViews(ArrayList<ChildOrderBean> orderList,LinearLayout layout) {
		for(int j = 0;j<orderList.size();j++){
			 ChildOrderBean good = orderList.get(j);
			 String commodityName = good.getCommodityName();
			 int counts = good.getCounts();
			 String couponCode = good.getCouponCode();
			 double commitPrice = good.getCommitPrice();
			 String thumLogo = good.getThumLogo();
			 String introduction = good.getIntroduction();
			 String commodityDetails = good.getCommodityDetails();
			 View view  = mInflater.inflate(R.layout.order_of_good_info_layout, null);
			 TextView goodNameText = (TextView)view.findViewById(R.id.good_name_id);
			 TextView goodAdText = (TextView)view.findViewById(R.id.good_ad_id);
			 TextView goodPriceText = (TextView)view.findViewById(R.id.good_price_text_id);
			 TextView goodNumText = (TextView)view.findViewById(R.id.good_num_text_id);
			 TextView goodAttributeText = (TextView)view.findViewById(R.id.good_attribute_id);
			 ImageView imageLogoImage = (ImageView)view.findViewById(R.id.image_logo_id);
			 TextView useCouponCode = (TextView)view.findViewById(R.id.use_coupon_code_id);
			 goodNameText.setText(commodityName);
			 goodAdText.setText(introduction);
			 // The raw double goes straight into the price-unit string resource, so the number's
			 // format depends on that resource's placeholder.
			 goodPriceText.setText(getResources().getString(R.string.healthy_mall_price_unit,commitPrice));
			 goodAttributeText.setText(commodityDetails);
			 goodNumText.setText(getResources().getString(R.string.healthy_mall_order_count_tip,counts));
			 // A null or empty coupon code hides the coupon line completely instead of showing an
			 // empty label.
			 if(!TextUtils.isEmpty(couponCode)){
				 useCouponCode.setText(getResources().getString(R.string.healthy_mall_coupon_number_tip,couponCode));
			 }else{
				 useCouponCode.setVisibility(View.GONE);
			 }
			 // Only a non-blank URL is loaded. Otherwise the image view keeps the image set in the
			 // row layout.
			 if(thumLogo !=null && thumLogo.trim().toString().length() >0){
				 ImageLoader.display(imageLogoImage, thumLogo);
			 }
			 layout.addView(view);
		}
		
	}
	@Override
	public void onReceiverSelected(String operationType, String nameText, String address,
			String phoneText, String postalCodeText) {
		// An empty operation type skips the server call, but the receiver fields below are still
		// applied.
		if(!TextUtils.isEmpty(operationType)){
			operateOrder(operationType);
		}
		// A null argument leaves the current text as it is. An empty string is not null, so it
		// clears the field.
		if(nameText !=null){
			mNameText.setText(nameText);
		}
		if(phoneText !=null){
			mPhoneText.setText(phoneText);
		}
		if(address !=null){
			mAddressText.setText(address);
		}
		if(postalCodeText !=null){
			mPostalCodeText.setText(postalCodeText);
		}
	}
	
	  private void operateOrder(String operationType) {
		    ProtocolClient client = new ProtocolClient(this);
			// The request carries the order number from the Intent, a fixed leading 4 passed as it
			// stands, and the chosen operation type. The reply goes to OperateOrderCallback2.
			client.request("/mms/servlet/operateOrders", new OperateOrders(4, orderNo, operationType));
			client.setCallback(new OperateOrderCallback2(this));
   }
	 
}
