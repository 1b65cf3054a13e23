package cn.sytalor.smartmedical.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A touch on the hospital picker's dimmed ground, below its list, closes it.
 */
public class PopupTouchListener2 implements View.OnTouchListener {

	private final MedicalDoctorFragment fragment;
	private final ListView list;

	public PopupTouchListener2(MedicalDoctorFragment fragment, ListView list) {
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && event.getY() > list.getBottom()) {
			fragment.hospitalPopup.dismiss();
		}
		return true;
	}
}
