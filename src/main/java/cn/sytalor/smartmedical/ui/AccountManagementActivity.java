/*
 * Account management screen whose bound-phone, password and address rows share one click listener,
 * and which shows the stored mobile number from preferences. It also registers a broadcast
 * receiver built with this activity for the "close.activity.action" action, so a broadcast from
 * elsewhere in the app can reach this screen.
 */
package cn.sytalor.smartmedical.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import roboguice.inject.InjectView;

/**
 * 账号管理 -- 绑定手机号码、账号密码、地址管理
 */
public class AccountManagementActivity extends BaseActivity{
	@InjectView(R.id.binding_phone)
	RelativeLayout bindingPhoneLayout;
	@InjectView(R.id.account_password)
	RelativeLayout accountPasswordLayout;
	@InjectView(R.id.address_management)
	RelativeLayout addressManagementLayout;
	@InjectView(R.id.binding_phone_change_number)
	TextView bindingPhoneChangeNumberView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_management);
		setupViews();
	}
	
	private void setupViews() {
		setTitle(R.string.personal_center_account_managerment);
		// clickListener is a field initializer, so it already exists when setupViews runs from
		// onCreate, and the same object serves all three rows.
		bindingPhoneLayout.setOnClickListener(clickListener);
		accountPasswordLayout.setOnClickListener(clickListener);
		addressManagementLayout.setOnClickListener(clickListener);
		// An empty string is shown when no "MOBILE" preference is stored.
		bindingPhoneChangeNumberView.setText(PreferenceUtil.getString("MOBILE", ""));
		//接收关闭页面的广播
		IntentFilter intentfilter=new IntentFilter("close.activity.action");
		// Registration happens on every onCreate, with the receiver instance created together with
		// this activity.
		registerReceiver(closeReceiver, intentfilter);
	}
	
	private View.OnClickListener clickListener = new AccountClickListener(this);
  	BroadcastReceiver closeReceiver=new CloseActivityReceiver(this);
}
