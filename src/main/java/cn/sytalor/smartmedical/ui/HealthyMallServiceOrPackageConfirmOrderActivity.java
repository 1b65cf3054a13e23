package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.MedicalHealMallPackageRequestOrderMessage;
import cn.sytalor.smartmedical.protocol.platform.MedicalHealMallServiceRequestOrderMessage;

import roboguice.inject.InjectView;

public class HealthyMallServiceOrPackageConfirmOrderActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.order_name_id)
	TextView orderNameText;
	
	@InjectView(R.id.current_price_id)
	TextView currentPriceText;
	
	@InjectView(R.id.originalPrice_text_id)
	TextView originalPriceText;
	
	@InjectView(R.id.payment_price_id)
	TextView paymentPriceText;
	@InjectView(R.id.order_layout_id)
	RelativeLayout orderLayout;
	
	private String serviceOrPackageId;
	double paymentAmount;
	private String orderType;
	 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.healthy_mall_confirm_order_layout);
        setTitle(getResources().getString(R.string.healthy_mall_order_confirm_title));
        orderLayout.setOnClickListener(this);
        loadOrderInfo();
        
    }
	
	private void loadOrderInfo() {
		Intent i = getIntent();
		if(i != null) {
			String name = i.getStringExtra("serviceName");
			double currentPrice = i.getDoubleExtra("serviceCurrentPrice", 0);
			double originalPrice = i.getDoubleExtra("serviceOriginalPrice", 0);
			serviceOrPackageId = i.getStringExtra("serviceOrPackageId");
			orderType = i.getStringExtra("orderType");
			
			if(name != null) {
				orderNameText.setText(name);
			}
			originalPriceText.setText(formatPrice(originalPrice));
			if(currentPrice > 0) {
				currentPriceText.setText(formatPrice(currentPrice));
				paymentPriceText.setText(formatPrice(currentPrice));
				originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				paymentAmount = currentPrice;
			} else {
				currentPriceText.setText(formatPrice(originalPrice));
				paymentPriceText.setText(formatPrice(originalPrice));
				paymentAmount = originalPrice;
			}
		}
	}
	
	private String formatPrice(double d) {
		return getResources().getString(R.string.healthy_mall_price_unit, String.valueOf(d));
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()) { 
		    case R.id.order_layout_id:
		    	if(serviceOrPackageId != null && paymentAmount > 0) { 
		    		if(orderType.equals("package")) {
		    			submitPackageOrder();
		    		} else if(orderType.equals("service")) {
		    			submitServiceOrder();
		    		}
		    	}
		    	break;
		}
	}

	private void submitServiceOrder() {
		ProtocolClient pc = new ProtocolClient(this, false);
		String address = "/hrs/servlet/saveServiceRecord";
		MedicalHealMallServiceRequestOrderMessage msg = new MedicalHealMallServiceRequestOrderMessage(serviceOrPackageId, paymentAmount);
		pc.setRequest(address, msg);
		
		ServiceOrderCallback cb = new ServiceOrderCallback(this);
		pc.execute(cb);
	}
	
	private void submitPackageOrder() {
		ProtocolClient pc = new ProtocolClient(this, false);
		String address = "/hrs/servlet/saveProductOrder";
		MedicalHealMallPackageRequestOrderMessage msg = new MedicalHealMallPackageRequestOrderMessage(serviceOrPackageId);
		pc.setRequest(address, msg);
		
		PackageOrderCallback cb = new PackageOrderCallback(this);
		pc.execute(cb);
	}
}
