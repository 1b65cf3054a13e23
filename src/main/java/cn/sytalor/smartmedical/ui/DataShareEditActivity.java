/*
 * Shows the shared-data edit screen with its layout and title and has no other behaviour.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;

import cn.sytalor.smartmedical.R;

/**
 * 分享数据修改页面
 *
 */
public class DataShareEditActivity extends RequireLoginActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_share_edit);
		setTitle(R.string.personal_center_share_the_data_edit);
	}
}
