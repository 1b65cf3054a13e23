package cn.sytalor.smartmedical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * The advertisement banner: a Gallery that the owner feeds touches through handleTouch, that
 * tells a tap on a picture apart from a swipe, and remembers when it was last swiped by hand.
 */
public class FlashGallery extends Gallery {

	/** Told of a tap on a picture of the banner. */
	public interface OnItemClickedListener {
		void onClicked(AdapterView<?> parent, View view, int position);
	}

	private OnItemClickedListener onItemClickedListener;
	private long manualScrollTime;
	private float downX;
	private final int touchSlop;

	public FlashGallery(Context context) {
		this(context, null);
	}

	public FlashGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnItemClickedListener(OnItemClickedListener listener) {
		onItemClickedListener = listener;
	}

	public void setManualScrollTime(long time) {
		manualScrollTime = time;
	}

	/** When the banner was last swiped by hand (or set so), in milliseconds. */
	public long getManualScrollTime() {
		return manualScrollTime;
	}

	/** Scrolls with the touch; a touch that ends where it began is a tap on the shown picture. */
	public void handleTouch(MotionEvent event) {
		onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - downX) < touchSlop) {
				if (onItemClickedListener != null && getSelectedItemPosition() >= 0) {
					onItemClickedListener.onClicked(this, getSelectedView(), getSelectedItemPosition());
				}
			} else {
				manualScrollTime = System.currentTimeMillis();
			}
			break;
		default:
			break;
		}
	}

	/** Shows the next picture (the first again after the last). */
	public void scrollToNext() {
		int count = getCount();
		if (count > 0) {
			setSelection((getSelectedItemPosition() + 1) % count, true);
		}
	}
}
