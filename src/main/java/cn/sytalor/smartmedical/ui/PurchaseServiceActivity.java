/*
 * Opens the purchase screen for a hospital or a doctor, chosen by the int "type" extra. It sets
 * the title to match and keeps the passed bean in service.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.DoctorBean;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;

public class PurchaseServiceActivity extends RequireLoginActivity {
	private Object service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_service);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The intent must carry extras. A missing "type" reads as 0 and, like any value other than
		// 1 or 2, leaves the title unset and service null.
		switch (extras.getInt("type")) {
		case 1:// 医院
			setTitle(R.string.medical_hospital_purchase_service);
			service = (HospitalBean) extras.getSerializable("hospital");
			break;
		case 2:
			service = (DoctorBean) extras.getSerializable("doctor");
			setTitle(R.string.medical_doctor_signing);
			break;
		}
	}
}
