/*
 * Serves two uses chosen by constructor. For the health record form it is a dialog listener that
 * copies the picked hospital's name into the form. For a signed hospital's page it is a view
 * listener that opens the screen matching the stored link view. Each constructor fills only its
 * own fields and nulls the rest, so an instance works only for the callback matching how it was
 * built.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;

/**
 * A hospital chosen from the platform's list for a health record; a signed hospital's links, as
 * on its home page: its services, map, notices and details.
 */
public class HospitalClickListener implements DialogInterface.OnClickListener, View.OnClickListener {

	private final HealthRecordAddActivity activity;
	private final MyHospitalBoughtFragment fragment;
	private final View view;
	private final HospitalBean hospital;

	public HospitalClickListener(HealthRecordAddActivity activity) {
		this.activity = activity;
		this.fragment = null;
		this.view = null;
		this.hospital = null;
	}

	public HospitalClickListener(MyHospitalBoughtFragment fragment, View view, HospitalBean hospital) {
		this.activity = null;
		this.fragment = fragment;
		this.view = view;
		this.hospital = hospital;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes hospitalNames, which HospitalListCallback rebuilds from the hospital list
		// so dialog positions match it.
		activity.hospitalView.setText(activity.hospitalNames[which]);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The switch reads the view stored at construction, not the clicked v, so the captured
		// view decides which screen opens.
		switch (view.getId()) {
		case R.id.hospital_purchase_service:
			intent.setClass(fragment.getActivity(), HospitalServiceActivity.class);
			// Only the services screen is told to show prices.
			intent.putExtra("isShowPrice", true);
			break;
		case R.id.hospital_map:
			intent.setClass(fragment.getActivity(), HospitalMapActivity.class);
			break;
		case R.id.hospital_notice:
			intent.setClass(fragment.getActivity(), HospitalNoticeActivity.class);
			intent.putExtra("hospitalId", hospital.getId());
			break;
		// Any other id, including a click on the page itself, opens the hospital's details.
		default:
			intent.setClass(fragment.getActivity(), HospitalDetailActivity.class);
			break;
		}
		// Every branch also gets the hospital; the cast selects the Parcelable putExtra overload.
		intent.putExtra("hospital", (Parcelable) hospital);
		fragment.startActivity(intent);
	}
}
