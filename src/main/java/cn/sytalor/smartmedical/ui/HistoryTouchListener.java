package cn.sytalor.smartmedical.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the urine analysis history: the list scrolls as usual.
 */
public class HistoryTouchListener implements View.OnTouchListener {

	public HistoryTouchListener(UrineAnalysisActivity activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
