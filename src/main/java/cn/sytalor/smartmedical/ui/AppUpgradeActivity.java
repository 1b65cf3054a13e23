/*
 * Upgrade screen with one button that asks the UpdateChecker singleton to check for a new version.
 * onCreate sets the layout, then setupViews shows the back area, sets the title and wires the
 * button to clickListener.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.UpdateChecker;

import roboguice.inject.InjectView;

/**
 *<p>Title: AppUpgradeActivity.java</p>
 *<p>Description: 软件升级Activity，用于判别当前软件是否需要升级</p>
 **/

public class AppUpgradeActivity extends BaseActivity {
	
	@InjectView(R.id.title_back)
	LinearLayout titleBack;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.check_upgrade)
	Button checkUpgrade;
	
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the upgrade button is handled; other ids do nothing.
			switch (v.getId()) {
			case R.id.check_upgrade:
				UpdateChecker.getInstance().checkUpdate(AppUpgradeActivity.this, true);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_upgrade);
		setupViews();
	}

	private void setupViews() {
		titleBack.setVisibility(View.VISIBLE);
		title.setText("软件升级");
		checkUpgrade.setOnClickListener(clickListener);
	}
}
