/*
 * Closes a rank popup when a finger lifts below its list. Either the fragment or the activity owns
 * the popup.
 */
package cn.sytalor.smartmedical.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A touch on the rank popup's dimmed ground, below its list, closes it.
 */
public class RankPopupTouchListener implements View.OnTouchListener {

	private final MedicalHospitalFragment fragment;
	private final MedicalHospitalActivity activity;
	private final ListView list;

	/**
	 * Each constructor sets exactly one of fragment and activity, which is why the dismiss can
	 * choose by a null check.
	 */
	public RankPopupTouchListener(MedicalHospitalFragment fragment, ListView list) {
		this.fragment = fragment;
		this.activity = null;
		this.list = list;
	}

	/** The find-hospital screen's rank popup. */
	public RankPopupTouchListener(MedicalHospitalActivity activity, ListView list) {
		this.fragment = null;
		this.activity = activity;
		this.list = list;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP below the list's bottom edge closes the popup, so drags and taps on the
		// list itself leave it open.
		if (event.getAction() == MotionEvent.ACTION_UP && event.getY() > list.getBottom()) {
			(fragment != null ? fragment.rankPopup : activity.rankPopup).dismiss();
		}
		// Every touch is consumed, so nothing under the popup reacts.
		return true;
	}
}
