package cn.sytalor.smartmedical.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A touch on the district popup's dimmed ground, below its list, closes it.
 */
public class AreaPopupTouchListener implements View.OnTouchListener {

	private final MedicalHospitalActivity activity;
	private final ListView list;

	public AreaPopupTouchListener(MedicalHospitalActivity activity, ListView list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && event.getY() > list.getBottom()) {
			activity.areaPopup.dismiss();
		}
		return true;
	}
}
