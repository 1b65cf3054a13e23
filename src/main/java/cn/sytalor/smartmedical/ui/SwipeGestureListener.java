package cn.sytalor.smartmedical.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A swipe over the date picker: to the left the month after, to the right the month before.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final ChooseDateActivity activity;

	public SwipeGestureListener(ChooseDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || Math.abs(e2.getX() - e1.getX()) < 80) {
			return false;
		}
		if (e2.getX() < e1.getX()) {
			new NextMonthClickListener(activity).onClick(null);
		} else {
			new PrevMonthClickListener(activity).onClick(null);
		}
		return true;
	}
}
