/*
 * Collects the details for paying one order and hands off to a web payment page. onCreate reads
 * the order number, count and price from the intent (count and price default to 0) plus the
 * account, and sets payType to "1". The recommend-code button posts the entered code to
 * saveRecomendCode while codeEnabled is true. The pay button builds a payRequest URL from payType
 * and orderNo and opens it in ADActivity. The payment-type dialog lists paymentTypes entries, each
 * row tagged with its PayMentBean for PaymentTypeClickListener.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.platform.GetDistributionOrPaymentListBySellerAccount.PayMentBean;
import cn.sytalor.smartmedical.protocol.platform.SaveRecomendCode;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.widget.ContentDialog;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * 服务订单支付页
 *
 */
public class ServiceOrderPaymentActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(R.id.order_code_id)
	TextView orderCodeView;
	@InjectView(R.id.payment_price_id)
	TextView paymentPriceView;
	@InjectView(R.id.order_count_id)
	TextView orderCountView;

	@InjectView(R.id.order_count_layout)
	LinearLayout orderCountLayout;

	@InjectView(R.id.order_count_under_line)
	TextView orderCountUnderLine;

	@InjectView(R.id.order_payment_id)
	TextView paymentButton;

	@InjectView(R.id.edit_recomend_code_id)
	EditText recomendCodeEdit;

	@InjectView(R.id.use_recomend_code_btn)
	TextView useRecomendCodeButton;
	@InjectView(R.id.payment_type_id)
	TextView paymentTypeView;

	private String orderNo;
	private double price;
	private int count;
	private String userAccount;
	private LayoutInflater inflater;
	/**
	 * Payment options for the selection dialog; while null or empty the dialog opens with no rows.
	 */
	private ArrayList<PayMentBean> paymentTypes;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);
		setContentView(R.layout.activity_service_order_payment);
		setTitle(getResources().getString(R.string.healthy_mall_payment_order_title));

		paymentButton.setOnClickListener(this);
		useRecomendCodeButton.setOnClickListener(this);
		Intent intent = getIntent();
		if (intent != null) {
			orderNo = intent.getStringExtra("SERVICE_ORDERNO");
			count = intent.getIntExtra("SERVICE_COUNT", 0);
			price = intent.getDoubleExtra("SERVICE_PRICE", 0);
		}
		// A zero count hides both the count row and its divider; a count of 3 is shown as "3件".
		if (count == 0) {
			orderCountLayout.setVisibility(View.GONE);
			orderCountUnderLine.setVisibility(View.GONE);
		} else {
			orderCountLayout.setVisibility(View.VISIBLE);
			orderCountUnderLine.setVisibility(View.VISIBLE);
			orderCountView.setText(count + "件");
		}
		// Only a positive price replaces the layout's text; 12.5 is passed as "12.5" into the
		// price-unit string resource.
		if (price > 0) {
			paymentPriceView.setText(formatPrice(price));
		}
		if (orderNo != null && !orderNo.equals("")) {
			orderCodeView.setText(orderNo);
		}
        userAccount = intent.getStringExtra("SERVICE_ACCOUNT");
		// Because of this default, the pay button's empty-payType check passes even if the user
		// never opens the payment-type dialog.
		payType = "1"; // 默认支付方式
	}

	private String formatPrice(double price) {
		return getResources().getString(R.string.healthy_mall_price_unit,
				String.valueOf(price));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_payment_type_id:
			showPaymentTypeDialog();
			break;
		case R.id.use_recomend_code_btn:
			// While codeEnabled is false a busy toast is shown instead of sending a second
			// request; an empty input gets a prompt instead.
			if (codeEnabled) {
				String code = recomendCodeEdit.getText().toString();
				if (!TextUtils.isEmpty(code))
					submitRecomendCode(code);
				else
					ToastUtil.showToast(getApplicationContext(), "请输入推荐码");
			} else {
				ToastUtil.showToast(getApplicationContext(), "正在处理，请稍后...");
			}
			break;
		case R.id.order_payment_id:
            // Paying needs a non-empty payType and then a non-empty orderNo; with no order number
            // the click does nothing.
            if(TextUtils.isEmpty(payType)) {
                ToastUtil.showToast(getApplicationContext(), "请选择支付方式");
                return ;
            }
			if (!TextUtils.isEmpty(orderNo)) {
				goToPayRequest();

			}
			break;
		}
	}
    /**
     * Sent as the pay_method parameter of the payment URL.
     */
    String payType;
    private void showPaymentTypeDialog() {
        // The dialog is shown before its rows are added, and it stays open but empty when there
        // are no payment types.
        Dialog dialog = new ContentDialog(this, R.style.MyDialogStyleBottom);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        LinearLayout layout = (LinearLayout) dialog
                .findViewById(R.id.content_layout_id);

        if (paymentTypes == null || paymentTypes.size() <= 0)
            return;
        for (int i = 0; i < paymentTypes.size(); i++) {
            final PayMentBean payment = paymentTypes.get(i);
            String name = payment.getSelectName();
            View itemView = inflater.inflate(R.layout.train_list_item, null);
            TextView trainNameView = (TextView) itemView
                    .findViewById(R.id.train_name_id);
            ImageView trainImageView = (ImageView)itemView
                    .findViewById(R.id.train_image_id);
            trainNameView.setText(name);
            itemView.setTag(payment);
            itemView.setOnClickListener(new PaymentTypeClickListener(this,
                    dialog));

            layout.addView(itemView);
            // The height can only be set after addView, because a view inflated with a null parent
            // has no layout params until the container gives it default ones; the value is in
            // pixels.
            itemView.getLayoutParams().height = 100;
        }
    }

	boolean codeEnabled = true;

	/**
	 * Sends the current order number together with the code; the reply is handled by
	 * RecomendCodeCallback.
	 */
	private void submitRecomendCode(String recomendCode) {
		HttpRequest request = new HttpRequest(this, true);
		SaveRecomendCode msg = new SaveRecomendCode(orderNo, recomendCode);
		request.setRequest("/mms/servlet/saveRecomendCode", msg);
		request.setCallback(new RecomendCodeCallback(this));
	}

    /**
     * getFullUrl turns the servlet path into a full URL, and appendParams pairs names with values
     * by index: pay_method gets payType, orderNo gets the order number, and channel_flag gets "2".
     * ADActivity receives this URL as "adURL" with orderType 1.
     */
    private void goToPayRequest() {

        String strURL = ToastUtil.getFullUrl("/mms/servlet/payRequest");
        String[] names = {"pay_method", "orderNo", "channel_flag"};
        String[] values = {payType, orderNo, "2"};
        strURL = ToastUtil.appendParams(strURL, names, values);

        Intent intent = new Intent();
        intent.putExtra("adURL", strURL);
        intent.putExtra("orderType", 1);
        intent.setClass(this, ADActivity.class);
        startActivity(intent);
    }

}
