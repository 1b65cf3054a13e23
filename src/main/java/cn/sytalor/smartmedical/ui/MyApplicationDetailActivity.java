/*
 * Shows one application passed in through the intent extras as a serializable MyApplicationBean
 * under "MyApplication". It reuses the reservation detail layout, hides that layout's department
 * and doctor rows, and fills the remaining fields from the bean when it is present.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.MyApplicationBean;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

/**
 * 我的申请详情
 * 
 */
public class MyApplicationDetailActivity extends BaseActivity {
	@InjectView(R.id.type) TextView typeText;
	@InjectView(R.id.time) TextView timeText;
	@InjectView(R.id.hospital) TextView hospitalText;
	@InjectView(R.id.dept_layout) LinearLayout deptLayout;
	@InjectView(R.id.doctor_layout) LinearLayout doctorLayout;
	@InjectView(R.id.name) TextView nameText;
	@InjectView(R.id.sex) TextView sexText;
	@InjectView(R.id.mobile) TextView mobileText;
	@InjectView(R.id.status) TextView statusText;

	@InjectResource(R.array.application_status) String[] statusArray;

	private MyApplicationBean application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_reservation_detail);
		this.setTitle(R.string.personal_center_my_application_detail);

		// These two rows belong to the shared reservation layout and have no matching data in an
		// application.
		deptLayout.setVisibility(View.GONE);
		doctorLayout.setVisibility(View.GONE);

		application = (MyApplicationBean) getIntent().getExtras().getSerializable("MyApplication");

		if (application != null) {
			typeText.setText(application.getTypeName());

			timeText.setText(application.getCreateTime());
			hospitalText.setText(application.getHospitalName());

			nameText.setText(application.getUserName());
			sexText.setText(application.getSexText());
			mobileText.setText(application.getMobile());
			// The status string is parsed as an integer and shifted by one to index the status
			// array. For example, status "0" reads entry 1, and entry 0 matches status -1. A
			// non-numeric status would make parseInt throw.
			statusText.setText(statusArray[Integer.parseInt(application
					.getStatus()) + 1]);
		}
	}
}
