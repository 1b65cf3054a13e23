/*
 * Shows one reservation, passed as the Serializable extra "MyReservation", in nine read-only text
 * fields.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.MyReservationBean;

import roboguice.inject.InjectView;

public class MyReservationDetailActivity extends BaseActivity {

	@InjectView(R.id.type) TextView typeView;
	@InjectView(R.id.time) TextView timeView;
	@InjectView(R.id.hospital) TextView hospitalView;
	@InjectView(R.id.dept) TextView deptView;
	@InjectView(R.id.doctor) TextView doctorView;
	@InjectView(R.id.name) TextView patientNameView;
	@InjectView(R.id.sex) TextView sexView;
	@InjectView(R.id.mobile) TextView mobileView;
	@InjectView(R.id.status) TextView statusView;
	
	private MyReservationBean reservation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reservation_detail);
		setTitle(R.string.personal_center_my_application_detail);
		// The bean is read directly from the Intent's extras and only used by this method.
		reservation = (MyReservationBean)getIntent().getExtras().getSerializable("MyReservation");
		// When the extra is absent, every field keeps its layout text.
		if (reservation != null){
			typeView.setText(reservation.getTypeText());
			timeView.setText(reservation.getVisitTime());
			hospitalView.setText(reservation.getHospitalname());
			deptView.setText(reservation.getDeptname());
			doctorView.setText(reservation.getDoctorname());
			patientNameView.setText(reservation.getPatientname());
			sexView.setText(reservation.getGender());
			mobileView.setText(reservation.getPhone());
			statusView.setText(reservation.getStatus());
		}
	}

}
