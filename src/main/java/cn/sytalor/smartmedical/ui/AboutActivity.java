/*
 * Shows the about screen, filling the injected version view with the installed package's
 * versionName and attaching to the address view a click listener built with this activity.
 */
package cn.sytalor.smartmedical.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;

import roboguice.inject.InjectView;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {
	@InjectView(R.id.address)
	TextView addressView;
	@InjectView(R.id.version)
	TextView versionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setupViews();
	}

	private void setupViews() {
		setTitle(R.string.about);
		
		// 显示版本号
		try {
			// The lookup is for this app's own package with flag 0, asking only for base package
			// info. If the lookup fails, the stack trace is printed and the version view keeps its
			// layout text.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionView.setText(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		addressView.setOnClickListener(new AboutAddressClickListener(this));
	}
	
	private View.OnClickListener clickListener = new AboutClickListener(this);
}
