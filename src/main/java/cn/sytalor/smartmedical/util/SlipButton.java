/*
 * Draws a sliding on/off switch from three bitmaps and turns touch drags into a checked state.
 * onTouch records the finger in currentX and the dragging flag, settles checked on release or
 * cancel, and calls invalidate. onDraw reads those fields to pick the background bitmap and place
 * the slider. setCheck sets the state from code, and the goto_on flag it raises is consumed by the
 * next draw.
 */
package cn.sytalor.smartmedical.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.sytalor.smartmedical.R;

public class SlipButton extends View implements View.OnTouchListener {
	private boolean checked = false;

	private boolean dragging = false;

	private float currentX;

	private OnCheckChangedListener listener;

	private boolean hasListener = false;

	private Bitmap rightBitmap;

	private Bitmap leftBitmap;

	private Bitmap sliderBitmap;

	private Rect offRect;

	private Rect onRect;

	private boolean goto_on;

	private float downX;

	public SlipButton(Context context) {
		super(context);
		initBitmaps();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmaps();
	}

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBitmaps();
	}

	/**
	 * offRect holds the slider at the left end and onRect at the right end of rightBitmap. The
	 * view registers itself as its own touch listener, so onTouch below gets every gesture.
	 */
	private void initBitmaps() {
		leftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split_left_1);
		rightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split_right_1);
		sliderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split_1);
		offRect = new Rect(0, 0, sliderBitmap.getWidth(), sliderBitmap.getHeight());
		onRect = new Rect(rightBitmap.getWidth() - sliderBitmap.getWidth(), 0, rightBitmap.getWidth(),
			sliderBitmap.getHeight());
		this.setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x;
		// The background follows which side of the midpoint the finger is on: left of half of
		// leftBitmap's width draws rightBitmap, otherwise leftBitmap.
		if (currentX < (leftBitmap.getWidth() / 2)) {
			x = currentX - (sliderBitmap.getWidth() / 2);
			canvas.drawBitmap(rightBitmap, matrix, paint);
		} else {
			x = leftBitmap.getWidth() - (sliderBitmap.getWidth() / 2);
			canvas.drawBitmap(leftBitmap, matrix, paint);
		}
		// While dragging, the slider is centred on the finger, and finger positions past either
		// end pin it there.
		if (dragging) {
			if (currentX >= leftBitmap.getWidth())
				x = leftBitmap.getWidth() - sliderBitmap.getWidth() / 2;
			else if (currentX < 0)
				x = 0;
			else
				x = currentX - sliderBitmap.getWidth() / 2;
		} else {
			if (checked) {
				x = onRect.left;
				canvas.drawBitmap(leftBitmap, matrix, paint);
			} else {
				x = offRect.left;
			}
		}
		// goto_on is one-shot: it forces the on position for this one draw and is then cleared, so
		// later draws follow checked and currentX.
		if (goto_on) {
			canvas.drawBitmap(leftBitmap, matrix, paint);
			x = onRect.left;
			goto_on = !goto_on;
		}
		// The final clamp keeps the slider inside the track: with a 100 px left bitmap and a 40 px
		// slider, x stays between 0 and 60.
		if (x < 0) {
			x = 0;
		} else if (x > (leftBitmap.getWidth() - sliderBitmap.getWidth())) {
			x = leftBitmap.getWidth() - sliderBitmap.getWidth();
		}
		canvas.drawBitmap(sliderBitmap, x, 0, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning false for a press outside the bitmap leaves the rest of that gesture
				// untaken by this view.
				if (event.getX() > leftBitmap.getWidth() || event.getY() > leftBitmap.getHeight())
					return false;
				dragging = true;
				downX = event.getX();
				currentX = downX;
				break;
			case MotionEvent.ACTION_MOVE:
				currentX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				dragging = false;
				boolean lastChecked = checked;
				// Release decides the state by side. With a 100 px bitmap and a 40 px slider,
				// lifting at x 60 (half is 50) sets checked and currentX to 80. The listener fires
				// only if checked actually changed.
				if (event.getX() >= (leftBitmap.getWidth() / 2)) {
					currentX = leftBitmap.getWidth() - sliderBitmap.getWidth() / 2;
					checked = true;
				} else {
					currentX = currentX - sliderBitmap.getWidth() / 2;
					checked = false;
				}
				if (hasListener && lastChecked != checked) {
					listener.onCheckChanged(checked);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				boolean lastChecked1 = checked;
				// Cancel settles on the last tracked currentX rather than on the event's X, and
				// otherwise uses the same rules as release.
				if (currentX >= (leftBitmap.getWidth() / 2)) {
					currentX = leftBitmap.getWidth() - sliderBitmap.getWidth() / 2;
					checked = true;
				} else {
					currentX = currentX - sliderBitmap.getWidth() / 2;
					checked = false;
				}
				if (hasListener && lastChecked1 != checked) {
					listener.onCheckChanged(checked);
				}
				break;
		}
		invalidate();
		return true;
	}

	public void setOnChangedListener(OnCheckChangedListener listener) {
		hasListener = true;
		this.listener = listener;
	}

	/**
	 * Sets the state without calling the listener or invalidating. Unchecked also parks currentX
	 * at 0.
	 */
	public void setCheck(boolean isCheck) {
		goto_on = isCheck;
		checked = isCheck;
		if (!isCheck) {
			currentX = 0;
		}
	}

	/** Told when the button's state flips. */
	public interface OnCheckChangedListener {
		void onCheckChanged(boolean checked);
	}

	/** The state change under the name the screens use. */
	public interface OnChangedListener extends OnCheckChangedListener {
		/**
		 * Lets callers implement OnChanged alone, because the default onCheckChanged forwards each
		 * change to it.
		 */
		void OnChanged(boolean checkState);

		@Override
		default void onCheckChanged(boolean checked) {
			OnChanged(checked);
		}
	}
}
