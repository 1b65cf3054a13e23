/*
 * Swaps width and height when measured and sized, so the base SeekBar lays itself out along the
 * view's height. It rotates the canvas to draw the bar upright and replaces touch handling with a
 * mapping from touch height to progress.
 */
package org.quanevan.sound.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** A seek bar standing upright: the bottom is 0, the top its max. */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The base bar gets the swapped size, so its length is the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// The base is measured with swapped specs, and its result is swapped back for the view.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		// The rotation by -90 and the shift by the height put the bar's start at the view's
		// bottom.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Re-runs the size handling with the current size so the drawing follows the new progress.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// With max 100 and height 200, a touch at y 50 gives 100 - 25 = 75. The top gives the
			// max and the bottom gives 0.
			int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
			// Touches dragged above or below the view are clamped into 0 to max.
			setProgress(Math.max(0, Math.min(getMax(), progress)));
			break;
		default:
			break;
		}
		// Every event is consumed while the bar is enabled, including actions that leave the
		// progress alone.
		return true;
	}
}
