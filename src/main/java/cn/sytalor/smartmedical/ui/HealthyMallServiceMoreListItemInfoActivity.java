package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.HealthyMallServiceBean;

import roboguice.inject.InjectView;

public class HealthyMallServiceMoreListItemInfoActivity extends BaseActivity implements View.OnClickListener{
	@InjectView(R.id.goods_info_name_id)
	TextView goodsNameText;
	
	@InjectView(R.id.goods_introduce_id)
	TextView goodsIntroduceText;
	
	@InjectView(R.id.goods_number_id)
	TextView goodsNumberText;
	
	@InjectView(R.id.goods_price_id)
	TextView goodsPriceText;
	
	@InjectView(R.id.mall_hospital_name_text_id)
	TextView hospitalNameText;
	
	@InjectView(R.id.mall_hospital_description_text_id)
	TextView hospitalDescriptionText;
	
	@InjectView(R.id.show_layout_id)
	RelativeLayout showLayout;
	
	@InjectView(R.id.desc_content_layout_id)
	LinearLayout descContentLayout;
	
	@InjectView(R.id.originalPrice_text_id)
	TextView originalPriceText;
	
	@InjectView(R.id.order_layout_id)
	RelativeLayout orderLayout;
	
	@InjectView(R.id.btn_left_layout_id)
	RelativeLayout btnLeftLayout;
	
	@InjectView(R.id.iamge_info_right_id)
	ImageView infoImageRight;
	
	private String serviceId;
	private String serviceName;
	private double currentPrice;
	private double originalPrice;
	private boolean detailsExpanded;
	private HealthyMallServiceBean bean = null; 

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.healthy_mall_service_list_item_info_layout);
        btnLeftLayout.setVisibility(View.VISIBLE);
        View shopCar = findViewById(R.id.shop_car);
		shopCar.setOnClickListener(new ShopCarClickListener(this));
        setTitle(getResources().getString(R.string.healthy_mall_service_item_info_title));
        showLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        loadService();
    }
	
	private void loadService() {
		Bundle bundle = getIntent().getExtras();
		bean = (HealthyMallServiceBean)bundle.getParcelable("serviceBundleChildBean");
		
		if(bean != null)  {
			serviceId = bean.getId();
			serviceName = bean.getName();
			if(serviceName != null) {
				goodsNameText.setText(serviceName);
			}
			
			//TODO no introduce for service
			goodsIntroduceText.setVisibility(View.INVISIBLE);
			
			String code = bean.getCode();
			if(code != null) {
				goodsNumberText.setText(formatCodeTip(code));
			}
			
			currentPrice = bean.getDiscountFee();
			originalPrice = bean.getOriginalFee();
			originalPriceText.setText(String.valueOf(originalPrice));

			if(currentPrice > 0) {
				goodsPriceText.setText(formatPrice(currentPrice));
				originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  
			} else {
				goodsPriceText.setText(formatPrice(originalPrice));
			}
			
			String hospitalName = bean.getHospitalName();
			if(hospitalName != null) {
				hospitalNameText.setText(hospitalName);
			}
			String description = bean.getDescription();
			if(description != null) {
				hospitalDescriptionText.setText(description);
			}
		}
		
	}

	private String formatCodeTip(String code) {
		return getResources().getString(R.string.healthy_mall_service_code_tip, code);
	}
	
	private String formatPrice(double d) {
		return getResources().getString(R.string.healthy_mall_price_unit, String.valueOf(d));
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.show_layout_id:
			if(detailsExpanded) {
				detailsExpanded = false;
				descContentLayout.setVisibility(View.GONE);
				infoImageRight.setImageResource(R.drawable.panel_details_down_normal);
			} else {
				detailsExpanded = true;
				descContentLayout.setVisibility(View.VISIBLE);
				infoImageRight.setImageResource(R.drawable.panel_details_up_normal);
			}
			break;
			case R.id.order_layout_id:
			Intent i = new Intent(HealthyMallServiceMoreListItemInfoActivity.this, HealthyMallServiceOrPackageConfirmOrderActivity.class);
			i.putExtra("serviceName", serviceName);
			i.putExtra("serviceCurrentPrice", currentPrice);
			i.putExtra("serviceOriginalPrice", originalPrice);
			i.putExtra("serviceOrPackageId", serviceId);
			i.putExtra("orderType", "service");
			startActivity(i);
			break;
			
			default:
			break;
		}
	}
}
