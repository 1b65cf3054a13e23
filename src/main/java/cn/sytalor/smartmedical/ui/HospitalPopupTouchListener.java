/*
 * Closes the service search's hospital popup when a finger lifts outside the popup's list. It also
 * consumes every touch it receives.
 */
package cn.sytalor.smartmedical.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A popup of the service search's filters: a touch outside its list closes it.
 */
public class HospitalPopupTouchListener implements View.OnTouchListener {

	private final ServiceSearchFragement fragment;
	private final ListView list;

	public HospitalPopupTouchListener(ServiceSearchFragement fragment, ListView list) {
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Rect items = new Rect();
		list.getHitRect(items);
		// Only ACTION_UP is tested, so the popup closes when the finger lifts, not while it moves.
		if (event.getAction() == MotionEvent.ACTION_UP && !items.contains((int) event.getX(), (int) event.getY())) {
			fragment.hospitalPopup.dismiss();
		}
		// Returning true consumes each event, so v's own touch handling never runs.
		return true;
	}
}
