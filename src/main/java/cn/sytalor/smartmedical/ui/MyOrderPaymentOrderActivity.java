/*
 * Runs the payment step for one order. onCreate reads the order number, price, coupon-goods flag
 * and seller account from the Intent, shows the price, hides the coupon box for coupon goods, and
 * requests the payment methods for that seller when an account is present. PaymentListCallback
 * receives that list. The dialog builds its rows from paymentTypes, and tapping the order button
 * needs a non-empty paymentType; this class reads both fields but never assigns them. Once both
 * are present, goToPay builds the payment URL and opens it in ADActivity. Coupon codes go to
 * useCoupon, gated by canUseCoupon.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.GetDistributionOrPaymentListBySellerAccount;
import cn.sytalor.smartmedical.protocol.platform.GetDistributionOrPaymentListBySellerAccount.PayMentBean;
import cn.sytalor.smartmedical.protocol.platform.UseCouponMessage;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.widget.BottomDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import roboguice.inject.InjectView;

public class MyOrderPaymentOrderActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(R.id.payment_price_id)
	TextView mPaymentPrice;//支付金额
	@InjectView(R.id.order_layout_id)
	RelativeLayout mOrderLayout;//下单
	@InjectView(R.id.edit_coupon_code_id)
	EditText mEditCouponCode;//编辑优惠券
	@InjectView(R.id.use_coupon_btn)
	TextView mUseCouponBtn;//使用优惠券
	@InjectView(R.id.payment_end_price_id)
	TextView mPaymentEndPrice;
	@InjectView(R.id.payment_end_layout_id)
	RelativeLayout mPaymentEndLayout;
	@InjectView(R.id.coupon_frame_layout_id)
	FrameLayout mCouponFrameLayout;
	@InjectView(R.id.layout_payment_type_id)
	RelativeLayout couponLayout;//支付方式
	@InjectView(R.id.payment_type_id)
	TextView couponText;//支付方式
	
	private String orderNo;
	private double orderPrice;
	private boolean isCouponOrder;
	private String account;
	private LayoutInflater mInflater;
	/**
	 * Must be non-empty before the order button will proceed. It becomes the pay_method parameter
	 * of the payment URL.
	 */
	String paymentType; //支付类型
	//支付方式set
	ArrayList<PayMentBean> paymentTypes;
	/**
	 * Starts true. While it is false, the coupon button only shows the one-coupon tip.
	 */
	boolean canUseCoupon = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_payment_order_layout);
		mInflater = LayoutInflater.from(this);
		setTitle(getResources().getString(R.string.healthy_mall_payment_order_title));
		mOrderLayout.setOnClickListener(this);
		mUseCouponBtn.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		Intent intent = getIntent();
		if(intent != null){
			orderNo = intent.getStringExtra("healthyMallOrderNo");
			// Defaults to 0 when the extra is missing. A price of 0 or less is never written, so
			// the layout's own text stays.
			orderPrice = intent.getDoubleExtra("healthyMallOrderPrice", 0);
			isCouponOrder = intent.getBooleanExtra("healthyMallOrderIsCoupon", false);
			account = intent.getStringExtra("myOrderGoodBeanAccount");
		}
		if(orderPrice >0){
			mPaymentPrice.setText(formatPrice(orderPrice));
		}
		//如果是代金券商品则不使用优惠券，为普通商品则使用优惠券
		if(isCouponOrder){
			mCouponFrameLayout.setVisibility(View.GONE);
		}else{
			mCouponFrameLayout.setVisibility(View.VISIBLE);
		}
		Log.i("kkk", "account............../" + account);
		// With no seller account no list is requested, so the payment dialog has no rows to offer.
		if(!TextUtils.isEmpty(account)){
			//获得支付方式列表
			requestPaymentList(account);
		}
	}
	private void requestPaymentList(String account) {
		ProtocolClient client = new ProtocolClient(this);
		client.request("/mms/servlet/getDistributionOrPaymentListBySellerAccount", new GetDistributionOrPaymentListBySellerAccount(account));
		client.setCallback(new PaymentListCallback(this));
	}
	private String formatPrice(double price){
		// Always two decimals with at least one integer digit: 12.5 becomes "12.50" and 0.456
		// becomes "0.46". The result is then put into the price-unit string.
		DecimalFormat format = new DecimalFormat("######0.00");
		String priceStr = format.format(price);
		return getResources().getString(R.string.healthy_mall_price_unit,priceStr);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_layout_id:
			Log.i("kkk", "paymentType/" + paymentType);
			// The toast and break stop the flow here, so goToPay never runs without a payment
			// type.
			if(TextUtils.isEmpty(paymentType)){
				ToastUtil.showToast(getApplicationContext(), "请选择支付方式");
				break;
			}
			//去支付
			if(!TextUtils.isEmpty(orderNo)){
				goToPay();
			}
			break;
		case R.id.layout_payment_type_id://支付方式
			//选择支付方式
			showPaymentTypeDialog();
			break;
		case R.id.use_coupon_btn:
			if(canUseCoupon){
				String couponCode = mEditCouponCode.getText().toString();
				if(!TextUtils.isEmpty(couponCode)){
					//使用优惠券
					useCoupon(couponCode);
				}else{
					String remark = getResources().getString(R.string.my_order_not_put_in_coupon_code_remark);
					ToastUtil.showToast(getApplicationContext(), remark);
				}
			}else{
				String remark = getResources().getString(R.string.my_order_use_one_coupon_tip);
				ToastUtil.showToast(getApplicationContext(), remark);
			}
			break;
		default:
			break;
		}
	}
	private void showPaymentTypeDialog() {
		// The dialog is shown before its content layout is looked up, and rows are added to it
		// while it is already on screen.
		Dialog bottomDialog = new BottomDialog(this, R.style.MyDialogStyleBottom);
		bottomDialog.show();
		bottomDialog.getWindow().setGravity(Gravity.CENTER);
		bottomDialog.setCanceledOnTouchOutside(true);
		bottomDialog.setCancelable(true);
		LinearLayout layout = (LinearLayout) bottomDialog.findViewById(R.id.content_layout_id);
		if(paymentTypes !=null && paymentTypes.size()>0){
			for(int i =0; i<paymentTypes.size();i++){
				PayMentBean item = paymentTypes.get(i);
				String selectName = item.getSelectName();
				View view = mInflater.inflate(R.layout.train_list_item, null);
				TextView trainNameText = (TextView) view.findViewById(R.id.train_name_id);
				ImageView trainNameImage = (ImageView) view.findViewById(R.id.train_image_id);
				trainNameText.setText(selectName);
				// Each row carries its PayMentBean as a tag. PaymentTypeClickListener gets the
				// dialog as well.
				view.setTag(item);
				view.setOnClickListener(new PaymentTypeClickListener(this, bottomDialog));
				layout.addView(view);
				// Layout params are read after addView, when the parent has already assigned them.
				// The height of 100 is in raw pixels and applies on the next layout pass.
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				int height100 = 100;
				layoutParams.height = height100;
				
			}
		}
		
	}
	private void useCoupon(String couponCode) {
		ProtocolClient client = new ProtocolClient(this,true);
		// Sends this screen's order number with the code typed in. The reply is handled by
		// UseCouponCallback.
		client.request("/mms/servlet/useCoupon", new UseCouponMessage(orderNo, couponCode));
		client.setCallback(new UseCouponCallback(this));
	}
	
	private void goToPay() {
		String url = "/mms/servlet/payRequest";
        url = ToastUtil.getFullUrl(url);
        // The key and value arrays pair up by position: pay_method takes paymentType, orderNo the
        // order number, and channel_flag the fixed "2".
        String [] key={"pay_method","orderNo","channel_flag"};  
        String [] value={String.valueOf(paymentType),String.valueOf(orderNo),"2"};
		String payUrl = ToastUtil.appendParams(url, key, value);
        Intent intent = new Intent();
        // ADActivity receives the finished URL under the "adURL" extra.
        intent.putExtra("adURL", payUrl);
        intent.setClass(this, ADActivity.class);
        startActivity(intent);
	}
}
