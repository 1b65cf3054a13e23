/*
 * Lets the user pay for an existing order. It shows the order number, count and price from the
 * intent, loads the seller's payment methods for the account passed in the extras, lets the user
 * pick one in a dialog and can submit a coupon code. Paying opens ADActivity with a payment URL
 * built from the chosen method and the order number. A method can only be picked once the payment
 * list response has arrived, and paying needs a picked method.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.Message;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.client.ProtocolHandler;
import cn.sytalor.smartmedical.protocol.platform.GetDistributionOrPaymentListBySellerAccount;
import cn.sytalor.smartmedical.protocol.platform.UseCouponMessage;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.widget.ContentDialog;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class HealthyMallPaymentOrderActivity extends BaseActivity implements OnClickListener {
	
	@InjectView(R.id.order_code_id)
	TextView orderCodeView;
	@InjectView(R.id.payment_price_id)
	TextView paymentPriceView;
	@InjectView(R.id.order_count_id)
	TextView orderCountView;
	@InjectView(R.id.order_layout_id)
	RelativeLayout orderLayout;
	@InjectView(R.id.edit_coupon_code_id)
	EditText couponCodeInput;
	@InjectView(R.id.use_coupon_btn)
	TextView useCouponButton;
	@InjectView(R.id.payment_end_price_id)
	TextView paymentEndPriceView;
	@InjectView(R.id.payment_end_layout_id)
	RelativeLayout paymentEndLayout;
	@InjectView(R.id.layout_payment_type_id)
	RelativeLayout paymentTypeLayout;
	@InjectView(R.id.payment_type_id)
	TextView paymentTypeView;
	/**
	 * Payment type code of the row picked in the dialog; null until then, which blocks paying.
	 */
	String paymentType;

	private String orderNo;
	private double orderPrice;
	private int orderCount;
	private String account;
	
	private LayoutInflater inflater;
	/**
	 * Set asynchronously by loadPayments; while it is null or empty, the dialog opens with no
	 * rows.
	 */
	ArrayList<GetDistributionOrPaymentListBySellerAccount.PayMentBean> paymentList;
	/**
	 * Not reassigned in this class; when false, the coupon button only shows a one-coupon tip.
	 */
	boolean couponAllowed = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.healthy_mall_payment_order_layout);

		setTitle(getResources().getString(R.string.healthy_mall_payment_order_title));
		orderLayout.setOnClickListener(this);
		useCouponButton.setOnClickListener(this);
		paymentTypeLayout.setOnClickListener(this);
		
		//bundle data
		Intent in = getIntent();
		if (in != null) {
			orderNo = in.getStringExtra("healthyMallOrderNo");
			// Missing extras leave count 0 and price 0.00, which hide the count view and leave the
			// price view with its layout text.
			orderCount = in.getIntExtra("healthyMallOrderCount", 0);
			orderPrice = in.getDoubleExtra("healthyMallOrderPrice", 0.00);
		}
		
		if (orderCount == 0) {
			orderCountView.setVisibility(View.GONE);
		} else {
			orderCountView.setText(getResources().getString(R.string.healthy_mall_order_count_tip, orderCount));
		}
		
		if (orderPrice > 0) {
			paymentPriceView.setText(priceText(orderPrice));
		}
		
		if (orderNo != null && !orderNo.equals("")) {
			orderCodeView.setText(getResources().getString(R.string.healthy_mall_order_no_tip, orderNo));
		}
		
		// Without an account no request is sent, so paymentList stays null and no method can be
		// chosen.
		Intent intent = getIntent();
		account = intent.getStringExtra("myOrderGoodBeanAccount");
		if (!TextUtils.isEmpty(account)) {
			loadPayments(account);
		}
	}
	
	private void loadPayments(String account) {
		ProtocolClient client = new ProtocolClient(this);
		client.send("/mms/servlet/getDistributionOrPaymentListBySellerAccount",
				new GetDistributionOrPaymentListBySellerAccount(account));
		client.send(new ProtocolHandler() {
			
			@Override
			public void onSuccess(Message msg) {
				GetDistributionOrPaymentListBySellerAccount message = (GetDistributionOrPaymentListBySellerAccount) msg;
				// The response is only stored; it appears when the user opens the dialog.
				paymentList = message.getPayMentData();
			}
		});
	}

	private String priceText(double price) {
		return getResources().getString(R.string.healthy_mall_price_unit, String.valueOf(price));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_layout_id:
			// 立即支付
			Log.i("kkk", "paymentType/"+paymentType);
			// The type check comes first, so with no method chosen the toast appears even for an
			// empty order number; with a type but no order number the tap does nothing.
			if (TextUtils.isEmpty(paymentType)) {
				ToastUtil.showToast(getApplicationContext(), "请选择支付方式");
				break;
			}
			if (!TextUtils.isEmpty(orderNo)) {
				goToPay();
			}
			break;
		case R.id.layout_payment_type_id:
			showPaymentTypeDialog();
			break;
		case R.id.use_coupon_btn:
			if (couponAllowed) {
				String couponCode = couponCodeInput.getText().toString();
				if (!TextUtils.isEmpty(couponCode)) {
					useCoupon(couponCode);
				} else {
					String txt = getResources().getString(R.string.my_order_not_put_in_coupon_code_remark);
					ToastUtil.showToast(getApplicationContext(), txt);
				}
			} else {
				String txt = getResources().getString(R.string.my_order_use_one_coupon_tip);
				ToastUtil.showToast(getApplicationContext(), txt);
			}
			break;
		default:
			break;
		}
	}

	private void showPaymentTypeDialog() {
		// A new dialog is built on every call, shown, then filled with one row per payment method.
		Dialog dialog = new ContentDialog(this, R.style.MyDialogStyleBottom);
		dialog.show();
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		LinearLayout contentLayout = (LinearLayout)dialog.findViewById(R.id.content_layout_id);
		if (paymentList != null && paymentList.size() > 0) {
			for (int i = 0; i < paymentList.size(); i++) {
				GetDistributionOrPaymentListBySellerAccount.PayMentBean payment = paymentList.get(i);
				String feature = payment.getSelectName();
				// Rows are inflated with no parent and get LinearLayout params only when added,
				// which is why the height is set after addView; 100 is in pixels.
				View v = inflater.inflate(R.layout.train_list_item, null);
				TextView featureView = (TextView)v.findViewById(R.id.train_name_id);
				ImageView logo = (ImageView)v.findViewById(R.id.train_image_id);
				featureView.setText(feature);
				// The tag carries the bean so the click handler reads the choice from the clicked
				// view.
				v.setTag(payment);
				v.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						GetDistributionOrPaymentListBySellerAccount.PayMentBean payment = 
								(GetDistributionOrPaymentListBySellerAccount.PayMentBean)v.getTag();
						// Stores the type code used by goToPay, shows the method's name and closes
						// the dialog.
						paymentType = payment.getPaymentType();
						paymentTypeView.setText(payment.getSelectName());
						dialog.cancel();
					}
				});
				contentLayout.addView(v);
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height = 100;
			}
		}
	}
	
	private void useCoupon(String couponCode) {
		// Sends the order number and code; the success handler is empty, so the shown price and
		// couponAllowed stay as they are.
		ProtocolClient client = new ProtocolClient(this, true);
		client.send("/mms/servlet/useCoupon",
				new UseCouponMessage(orderNo, couponCode));
		client.send(new ProtocolHandler() {

			@Override
			public void onSuccess(Message msg) {
			}
		});
	}

	/**
	 * The full URL for the pay path gets three name/value pairs: the chosen type, the order number
	 * and a fixed channel flag of "2"; ADActivity receives it as "adURL".
	 */
	private void goToPay() {
		// 跳到广告页加载支付界面
		String url = ToastUtil.appendParams(ToastUtil.getFullUrl("/mms/servlet/payRequest"),
				new String[] { "pay_method", "orderNo", "channel_flag" }, new String[] { paymentType, orderNo, "2" });
		Intent intent = new Intent();
		intent.putExtra("adURL", url);
		intent.setClass(HealthyMallPaymentOrderActivity.this, ADActivity.class);
		startActivity(intent);
	}
}
