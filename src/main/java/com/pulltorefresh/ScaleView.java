/*
 * Draws a gray ring arc whose sweep follows a stored progress value. setCurrentProgress only
 * stores the clamped value, so the owner must call invalidate for onDraw to show the change.
 */
package com.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull progress indicator: an arc that grows from 0 to a full circle as progress goes 0..1.
 */
public class ScaleView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mCurrentProgress;

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        // A 3dp stroke, converted to pixels by the screen density.
        mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Progress clamped to 0..1; call invalidate to redraw.
     */
    public void setCurrentProgress(float progress) {
        mCurrentProgress = Math.max(0f, Math.min(1f, progress));
    }

    public float getCurrentProgress() {
        return mCurrentProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mPaint.getStrokeWidth();
        // The stroke is centred on the rectangle's edge, so shrinking the square by one stroke
        // width keeps the arc inside the view. A 100x80 view with a 6px stroke gives a 74px
        // square.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mRect.set(left, top, left + size, top + size);
        // Starts at -90 degrees, which is 12 o'clock, and sweeps clockwise; progress 0.25 gives 90
        // degrees.
        canvas.drawArc(mRect, -90, 360 * mCurrentProgress, false, mPaint);
    }
}
