package cn.sytalor.smartmedical.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A touch on the service search's rank popup ground, below its list, closes it.
 */
public class ServiceRankPopupTouchListener implements View.OnTouchListener {

	private final MedicalServiceFragment fragment;
	private final ListView list;

	public ServiceRankPopupTouchListener(MedicalServiceFragment fragment, ListView list) {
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
