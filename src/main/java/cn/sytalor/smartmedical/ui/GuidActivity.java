/*
 * Shows the usage guide for one measuring type, chosen by the int "type" extra: 1 shows the wrist
 * blood-pressure guide and the type selector, and 2 shows the blood-glucose guide. Other values,
 * including a missing extra, change no visibility. A click on the type selector goes to
 * GuideCloseListener.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;

import roboguice.inject.InjectView;

/**
 * 使用说明
 * 
 */
public class GuidActivity extends BaseActivity {

	/**
	 * 日常检测--手腕测量guide
	 */
	@InjectView(R.id.blood_pressure_wrist_guid)
	ScrollView wristGuide;

	/**
	 * 日常检测--手臂测量guide
	 */
	@InjectView(R.id.blood_pressure_arm_guid)
	ScrollView armGuide;

	/**
	 * 日常检测--血糖测量guide
	 */
	@InjectView(R.id.blood_glucose_guid)
	ScrollView glucoseGuide;

	/**
	 * 日常检测--测量类型选择
	 */
	@InjectView(R.id.type_selector)
	TextView typeSelector;

	boolean guideShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guid);
		setTitle(R.string.use_guide);
		bindListeners();
		Intent intent = getIntent();
		// A missing extra gives 0, which falls to the default branch.
		int device = intent.getIntExtra("type", 0);
		switch (device) {
		case 1:
			wristGuide.setVisibility(View.VISIBLE);
			typeSelector.setVisibility(View.VISIBLE);
			break;
		case 2:
			glucoseGuide.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	public void bindListeners() {
		// Bound in every case, even when the selector stays hidden.
		typeSelector.setOnClickListener(new GuideCloseListener(this));
	}

}
