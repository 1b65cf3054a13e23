package cn.sytalor.smartmedical.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A touch on the dimmed ground below the list of whether the goods came closes its popup.
 */
public class ReceiveTouchListener implements View.OnTouchListener {

	private final ApplicationForDrawbackActivity activity;
	private final ListView list;

	public ReceiveTouchListener(ApplicationForDrawbackActivity activity, ListView list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && event.getY() > list.getBottom()) {
			activity.receivePopup.dismiss();
		}
		return true;
	}
}
