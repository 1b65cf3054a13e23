/*
 * Shows the case inquiry screen: onCreate inflates activity_case_inquiry and sets its title, and
 * does nothing more.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;

import cn.sytalor.smartmedical.R;

/**
 * 病例查询
 */
public class CaseInquiryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_case_inquiry);
		setTitle(R.string.case_inquiry);
	}
}
