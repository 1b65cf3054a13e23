/*
 * Closes the service history's state popup when a finger lifts outside the popup's list. It also
 * consumes every touch it receives.
 */
package cn.sytalor.smartmedical.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * The state popup of the service history: a touch outside its list closes it.
 */
public class HistoryPopupTouchListener implements View.OnTouchListener {

	private final ServiceHistoryActivity activity;
	private final ListView list;

	public HistoryPopupTouchListener(ServiceHistoryActivity activity, ListView list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Rect items = new Rect();
		list.getHitRect(items);
		// Only ACTION_UP is tested, so the popup stays open during a press or drag and closes only
		// when the finger lifts outside the list's hit rectangle.
		if (event.getAction() == MotionEvent.ACTION_UP && !items.contains((int) event.getX(), (int) event.getY())) {
			activity.statusPopup.dismiss();
		}
		// Returning true consumes each event, down and move included, so v's own touch handling
		// never runs.
		return true;
	}
}
