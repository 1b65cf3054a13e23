/*
 * Shows the details of one package read from the intent extras. On an order tap, it opens the
 * confirm-order screen with the package's name, prices and id and an order type of "package".
 * loadInfo fills the views and the fields that onClick later copies into that intent, and a tap on
 * the show layout toggles the description panel and its arrow.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.ComboBean;

import roboguice.inject.InjectView;

public class HealthyMallPackageMoreListItemInfoActivity extends BaseActivity
		implements OnClickListener {
	@InjectView(R.id.goods_info_name_id)
	TextView nameView;
	@InjectView(R.id.goods_introduce_id)
	TextView introduceView;
	@InjectView(R.id.goods_number_id)
	TextView numberView;
	@InjectView(R.id.goods_price_id)
	TextView priceView;
	@InjectView(R.id.show_layout_id)
	RelativeLayout showLayout;
	@InjectView(R.id.desc_content_layout_id)
	LinearLayout descLayout;
	@InjectView(R.id.originalPrice_text_id)
	TextView originalPriceView;
	@InjectView(R.id.order_layout_id)
	RelativeLayout orderLayout;
	@InjectView(R.id.iamge_info_right_id)
	ImageView infoImage;

	/**
	 * Filled by loadInfo from the bean; they keep null or 0 when no bean is passed.
	 */
	private String packageId;
	private double currentPrice;
	private double originalPrice;
	private boolean descExpanded;
	private String packageName;

	private ComboBean packageBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthy_mall_service_list_item_info_layout);
		relativeLeftBtn.setVisibility(View.VISIBLE);
		setTitle(getResources().getString(
				R.string.healthy_mall_package_item_info_title));
		
		showLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		findViewById(R.id.shop_car).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		loadInfo();
	}

	private void loadInfo() {
		Bundle bb = getIntent().getExtras();
		packageBean = (ComboBean) bb
				.getParcelable("packageBundleChildBean");
		if (packageBean != null) {
			packageId = packageBean.getId();
			packageName = packageBean.getProductName();
			if (packageName != null) {
				nameView.setText(packageName);
			}
			// INVISIBLE hides the introduction while keeping its space in the layout.
			introduceView.setVisibility(View.INVISIBLE);
			String code = packageBean.getProductCode();
			if (code != null) {
				numberView.setText(codeText(code));
			}
			// currentPrice is fixed at 0 here, so the else branch runs: for a bean price of 199.0
			// both price views show 199.0, priceView through the price-unit string, and no
			// strike-through is applied.
			currentPrice = 0.00;
			originalPrice = packageBean.getPrice();
			originalPriceView.setText(String.valueOf(originalPrice));
			if (currentPrice > 0) {
				priceView.setText(priceText(currentPrice));
				originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				priceView.setText(priceText(originalPrice));
			}
		}
	}
	
	private String codeText(String code) {
		return getResources().getString(R.string.healthy_mall_package_code_tip, code);
	}
	
	private String priceText(double price) {
		// String.valueOf formats the double, so 199.0 becomes "199.0" before it fills the
		// resource's format argument.
		return getResources().getString(R.string.healthy_mall_price_unit, String.valueOf(price));
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.order_layout_id:
			intent = new Intent(
					HealthyMallPackageMoreListItemInfoActivity.this,
					HealthyMallServiceOrPackageConfirmOrderActivity.class);
			intent.putExtra("serviceName", packageName);
			// With currentPrice at 0, the next screen receives 0 as the current price and the bean
			// price as the original.
			intent.putExtra("serviceCurrentPrice", currentPrice);
			intent.putExtra("serviceOriginalPrice", originalPrice);
			intent.putExtra("serviceOrPackageId", packageId);
			intent.putExtra("orderType", "package");
			startActivity(intent);
			break;
		case R.id.show_layout_id:
			// descExpanded starts false, so the first tap expands the panel.
			if (descExpanded) {
				descExpanded = false;
				descLayout.setVisibility(View.GONE);
				infoImage.setImageResource(R.drawable.panel_details_down_normal);
			} else {
				descExpanded = true;
				descLayout.setVisibility(View.VISIBLE);
				infoImage.setImageResource(R.drawable.panel_details_up_normal);
			}
			break;
		default:
			break;
		}
	}

}
