package cn.sytalor.smartmedical.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A touch on the rank popup's dimmed ground, below its list, closes it.
 */
public class RankPopupTouchListener implements View.OnTouchListener {

	private final MedicalHospitalFragment fragment;
	private final ListView list;

	public RankPopupTouchListener(MedicalHospitalFragment fragment, ListView list) {
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && event.getY() > list.getBottom()) {
			fragment.rankPopup.dismiss();
		}
		return true;
	}
}
